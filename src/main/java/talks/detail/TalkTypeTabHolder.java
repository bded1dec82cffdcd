/*
 * Tab bar for a talks detail page with two tabs, plate threads at index 0 and thread replies at
 * index 1, plus a sort label. bind stores the callback and reads its current page and category to
 * choose the selected tab and show or hide each tab; refreshTabs then marks the selected tab and
 * shows its indicator. Tapping a tab updates selectedTab and refreshes the tabs, then shows that
 * tab's label from getThreadAt and sends the new page to the callback. Tapping the sort label
 * passes the label view to setCountView.
 */
package talks.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talks.TalksBoardCallback;
import app.click.ClickForwarder;
import ui.holder.BaseFragmentHolder;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SpeicalTalksDetails;

public final class TalkTypeTabHolder extends BaseFragmentHolder {

    public final View plateThreadView;
    public final View plateThreadStateView;
    public final View threadReplyView;
    public final View threadReplyStateView;
    public final TextView sortView;


    public TalksBoardCallback tabCallback;

    /**
     * Expected to be 0 or 1; refreshTabs treats any other value as no tab selected.
     */
    public int selectedTab;


    public TalkTypeTabHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.view_talks_detail_sub_item_talk_type_tab_holder);
        // One throttled listener serves all three clickable views and branches on which one was
        // tapped.
        ClickForwarder.ThrottledClickForwarder tabOnClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {
                if (v == sortView) {
                    if (tabCallback != null) {
                        tabCallback.setCountView(sortView);
                    }
                } else {
                    if (v == plateThreadView) {
                        selectedTab = 0;
                        refreshTabs();
                        // Without a callback the selection still changes on screen, but the label
                        // and the page stay as they were.
                        if (tabCallback == null) {
                            return;
                        }
                    } else if (v == threadReplyView) {
                        selectedTab = 1;
                        refreshTabs();
                        if (tabCallback == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                    // Shared tail for both tabs: the label is updated before the page change is
                    // sent to the callback.
                    sortView.setText(tabCallback.getThreadAt(selectedTab).label);
                    tabCallback.setCurrentPage(selectedTab);
                }
            }
        });
        LinearLayout tabContainer = (LinearLayout) findView(R.id.l_tabs_container);
        plateThreadView = findView(R.id.v_s_plate_thread);
        plateThreadStateView = findView(R.id.v_s_plate_thread_state);
        threadReplyView = findView(R.id.v_s_thread_reply);
        threadReplyStateView = findView(R.id.v_s_thread_reply_state);
        sortView = (TextView) findView(R.id.tv_sort);
        ViewUtils.setClickListenerClearTag(sortView, tabOnClick);
        ViewUtils.setClickListenerClearTag(plateThreadView, tabOnClick);
        ViewUtils.setClickListenerClearTag(threadReplyView, tabOnClick);
    }

    public final void bind(TalksBoardCallback actionListener) {
        tabCallback = actionListener;
        // With no callback the first tab is selected.
        selectedTab = actionListener == null ? 0 : actionListener.getCurrentPage();

        SpeicalTalksDetails.Category category = actionListener == null ? null : actionListener.getCategory();
        // Each tab's visibility comes from the category; with no callback a null category is
        // passed on.
        boolean plateThreadVisibility = SpeicalTalksDetails.isEnableThread(category);
        boolean replyThreadVisibility = SpeicalTalksDetails.isEnableThreadReply(category);

        ViewUtils.setVisibilityState(plateThreadView, plateThreadVisibility, false);
        ViewUtils.setVisibilityState(threadReplyView, replyThreadVisibility, false);
        refreshTabs();

        // Only with a callback is the label replaced; otherwise it keeps the text from an earlier
        // bind.
        if (actionListener != null) {
            sortView.setText(actionListener.getThreadAt(selectedTab).label);
        }
    }

    /**
     * State comes from selectedTab alone, so repeated calls give the same result.
     */
    public final void refreshTabs() {
        ViewUtils.setViewSelected(plateThreadView, selectedTab == 0);
        ViewUtils.setVisibilityState(plateThreadStateView, selectedTab == 0, true);
        ViewUtils.setViewSelected(threadReplyView, selectedTab == 1);
        ViewUtils.setVisibilityState(threadReplyStateView, selectedTab == 1, true);
    }
}
