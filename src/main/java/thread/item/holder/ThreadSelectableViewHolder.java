/*
 * Renders a thread item in a selectable layout, where select and cancel buttons pick or unpick it.
 * A throttled handler built in the constructor changes the holder's selected look through
 * setSelectedState and reports the choice through listener.onThreadItemSelected. bindTitle sets
 * the flag icon and a styled title that uses the public keyword field. It replaces the folded text
 * only when the bound item has changed.
 */
package thread.item.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.span.style.StyleSpan;
import app.text.StringUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.ImageOfFloatBgView;
import com.leaf.net.response.beans.IListThreadItem;

import dormedor.ThreadItemListener;

public final class ThreadSelectableViewHolder extends BlogThreadViewHolder {

    public final View selectButton;
    public final View cancelButton;
    public final View selectedFlagView;
    public final ImageOfFloatBgView floatBgView;

    public String keyword;

    public ThreadSelectableViewHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_thread_list_new_selectable);

        // The handler is a local variable, so it is reachable only through the two buttons it is
        // registered on.
        final ClickForwarder.ThrottledClickForwarder clickHandler =
                new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        final IListThreadItem listThreadItem = item;
                        final ThreadItemListener listener = ThreadSelectableViewHolder.this.listener;
                        // Select updates the view before notifying the listener and is skipped
                        // when there is no listener. Cancel notifies the listener first and then
                        // updates the view.
                        if (v == selectButton) {
                            if (listener == null) return;
                            setSelectedState(true);
                            listener.onThreadItemSelected(listThreadItem, true);
                        } else if (v == cancelButton) {
                            listener.onThreadItemSelected(listThreadItem, false);
                            setSelectedState(false);
                        }
                    }
                });

        floatBgView = (ImageOfFloatBgView) findView(R.id.ivfb);
        selectedFlagView = findView(R.id.iv_selected_flag);
        selectButton = findView(R.id.tv_to_select);
        cancelButton = findView(R.id.tv_to_cancle);

        ViewUtils.setClickListenerClearTag(selectButton, clickHandler);
        ViewUtils.setClickListenerClearTag(cancelButton, clickHandler);
    }

    @Override
    public final void onPageShow() {
        bindUserActions(showFlagIcon, showUserActions);
    }

    /**
     * Does nothing without a current item. The sticky flag argument is true in three cases:
     * isShowIndex() is set, getIsSticky() is 2, or getIsSticky() is above 0 and a listener returns
     * false from needShowTopCheckShowIndex(). For example, sticky 1 with that method returning
     * true gives false unless isShowIndex() holds.
     */
    @Override
    public final void bindTitle(IListThreadItem itemOld) {
        IListThreadItem currentItem = item;
        if (currentItem == null) return;
        ThreadItemListener listener = ThreadSelectableViewHolder.this.listener;
        int drawableid = androidx.savedstate.ThreadTitleTags.flagIcon(
                currentItem.isHidden(),
                (currentItem.isShowIndex()
                        || currentItem.getIsSticky() == 2
                        || (listener != null
                        && !listener.needShowTopCheckShowIndex()
                        && currentItem.getIsSticky() > 0)),
                currentItem.isEssence(),
                currentItem.isSite(),
                currentItem.isHot()
        );
        flagIconView.setImageResource(drawableid);
        // Items of type 7 show only the title, others append the description
        boolean titleOnly = currentItem.getType() == 7;
        // For example, title "A" and desc "B" give "A  B" with two spaces, while a type 7 item
        // gives just "A". The description goes through StringUtils.toStringSafe; the title is
        // concatenated as it is.
        String title = titleOnly ? currentItem.getTitle() :
                (currentItem.getTitle() + "  " + StringUtils.toStringSafe(currentItem.getDesc()));
        SpannableString spannableString = new SpannableString(title);
        StyleSpan styleSpan = new StyleSpan(Color.parseColor("#FFFE7752"), true, true);
        // keyword is read at call time, so it must be set before bindTitle runs for this call to
        // use it.
        UiUtils.setSpanAt(spannableString, title, 0, keyword, styleSpan);
        // The folded text is replaced only when the item reference differs from itemOld. Rebinding
        // the same item keeps the old text, even if keyword has changed since.
        if (itemOld != currentItem) {
            moreTextContainer.setFoldedContent(3, spannableString);
        }
    }

    /**
     * When selected, the select button and flag icon are hidden, the cancel button and selected
     * flag are shown, and the background is marked selected; false reverses each of these.
     */
    public final void setSelectedState(boolean isSelected) {
        floatBgView.setSelected(isSelected);
        ViewUtils.setVisibilityState(selectButton, !isSelected, false);
        ViewUtils.setVisibilityState(cancelButton, isSelected, false);
        ViewUtils.setVisibilityState(selectedFlagView, isSelected, false);
        ViewUtils.setVisibilityState(flagIconView, !isSelected, false);
    }
}
