/*
 * Holder for the head item of a talks detail list: it inflates the board layout and exposes its
 * notify container and TalksBoardView. mOnClick throttles clicks, and for the board's send-talks
 * view only, it passes this holder to the callback's setDataSource. adapter and replies are public
 * slots filled by other code.
 */
package talks.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.talks.TalksBoardCallback;
import app.click.ClickForwarder;
import ui.holder.BaseFragmentHolder;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.talks_special.widget.TalksBoardView;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.PageListData;

public final class TalkHeadHolder extends BaseFragmentHolder {

    public TalksBoardCallback actionListener;
    public final TalksBoardView talksBoardView;

    public TalksDetailAdapter adapter;
    public PageListData<ThreadReplyItemData> replies;


    public final ViewGroup notifyContainer;

    /**
     * Throttling is done by ClickForwarder; a click on any other view, or with a null
     * actionListener, has no effect.
     */
    public final ClickForwarder.ThrottledClickForwarder mOnClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            // Compares against the board's send-talks view as it is at click time.
            if (v == talksBoardView.getL_to_send_talks()) {
                if (actionListener != null) {
                    actionListener.setDataSource(TalkHeadHolder.this);
                }
            }
        }
    });

    public TalkHeadHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_talks_detail_sub_item_talk_head);

        notifyContainer = (ViewGroup) findView(R.id.notify_container);

        talksBoardView = (TalksBoardView) findView(R.id.v_talks_board);
    }

}
