/*
 * Renders a thread item in its exception layout, reusing the ViewThreadItemOpts action bar on top
 * of BlogThreadViewHolder. Clicks on the four action layouts go through one throttled handler to
 * the ThreadItemListener. Favorite and praise act on the public threadInfo field, while share and
 * reply act on the inherited item. onPageShow redraws praise, user actions, share and the user
 * row, and needs threadInfo and the listener set beforehand. Praise highlighting follows
 * listener.specialMode().
 */
package thread.item.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.ViewThreadItemOpts;
import com.cymerio.bbs.widgets.ImageOfFloatBgView;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;

import dormedor.ThreadItemListener;

public final class ThreadExceptionViewHolder extends BlogThreadViewHolder {

    /**
     * Reads item, listener and threadInfo when the click arrives, so rebinding the holder changes
     * what a later tap acts on without registering the handler again.
     */
    public final ClickForwarder.ThrottledClickForwarder clickHandler =
            new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    final IListThreadItem listThreadItem = item;
                    final ThreadItemListener listener = ThreadExceptionViewHolder.this.listener;
                    // With no threadInfo or no listener the tap is ignored. The favorite animator
                    // is started before onThreadItemFavorite is called.
                    if (v == itemOpts.favoriteLayout) {
                        final MyThreadItemInfo threadInfo = ThreadExceptionViewHolder.this.threadInfo;
                        if (threadInfo == null) return;
                        if (listener == null) return;
                        listener.toStartFavoriteAnimator(
                                ThreadExceptionViewHolder.this,
                                itemOpts.favoriteAnimView,
                                itemOpts.favoriteIcon,
                                threadInfo);
                        listener.onThreadItemFavorite(ThreadExceptionViewHolder.this, threadInfo);
                    }
                    // A separate if, so after a favorite tap the praise, share and reply
                    // comparisons are still evaluated.
                    if (v == itemOpts.praiseLayout) {
                        final MyThreadItemInfo threadInfo = ThreadExceptionViewHolder.this.threadInfo;
                        if (threadInfo == null) return;
                        if (listener == null) return;
                        listener.toStartPraiseAnimator(
                                ThreadExceptionViewHolder.this,
                                itemOpts.praiseAnimView,
                                itemOpts.praiseIcon,
                                threadInfo);
                        listener.onThreadItemPraise(
                                ThreadExceptionViewHolder.this,
                                itemOpts.praiseAnimView,
                                itemOpts.praiseIcon,
                                threadInfo);
                    } else if (v == itemOpts.shareLayout) {
                        // Share and reply depend only on the list item and the listener, not on
                        // threadInfo.
                        if (listThreadItem == null) return;
                        if (listener == null) return;
                        listener.onBlogItemShare(ThreadExceptionViewHolder.this, listThreadItem);
                    } else if (v == itemOpts.replyLayout) {
                        if (listThreadItem == null) return;
                        if (listener == null) return;
                        listener.onBlogItemClick(listThreadItem);
                    }
                }
            });

    public final ViewThreadItemOpts itemOpts;
    public final ImageOfFloatBgView floatBgView;
    public final TextView exceptionText;

    public MyThreadItemInfo threadInfo;

    public ThreadExceptionViewHolder(RecyclerView parent) {
        super(
                parent,
                R.layout.item_view_thread_of_exception
        );
        itemOpts = (ViewThreadItemOpts) findView(R.id.v_thread_item_opts);
        floatBgView = (ImageOfFloatBgView) findView(R.id.ifbv);
        exceptionText = (TextView) findView(R.id.tv_exception);

        // Registers the shared handler on all four layouts; updateShare attaches it to the share
        // layout again.
        ViewUtils.setClickListenerClearTag(itemOpts.shareLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.replyLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.praiseLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.favoriteLayout, clickHandler);
    }

    @Override
    public final void onPageShow() {
        // Only praise is redrawn here, with resetAnimation false; favorite is not touched.
        // bindUser reads threadInfo.toUser directly.
        updatePraise(false);
        bindUserActions(showFlagIcon, showUserActions);
        updateShare();
        bindUser(threadInfo.toUser);
    }

    /**
     * The count is item.getLikeCount(), or 1 when item is null; for example, 7 likes shows "7".
     * listener.specialMode() is called without a null check, so the listener must be set. Unlike
     * the feedback version, this method does not attach the click handler again.
     */
    public final void updatePraise(boolean resetAnimation) {
        IListThreadItem listThreadItem = item;
        ThreadItemListener listener = ThreadExceptionViewHolder.this.listener;
        int nakedCount = listThreadItem == null ? 1 : listThreadItem.getLikeCount();
        // The praised state follows the listener's mode, not the item data
        boolean isLike = listener.specialMode() == 1;
        itemOpts.praiseCountView.setText(String.valueOf(nakedCount));
        itemOpts.praiseCountView.setSelected(isLike);
        itemOpts.praiseIcon.setImageResource(isLike ?
                R.mipmap.icon_new_praise_s :
                R.mipmap.icon_new_praise_uns);
        if (resetAnimation) {
            ViewUtils.setVisibilityState(itemOpts.praiseAnimView, false, false);
            ViewUtils.setVisibilityState(itemOpts.praiseIcon, true, false);
        }
    }

    /**
     * A null item hides the share layout and skips the count. Otherwise getShareCount() is shown
     * (4 shares gives "4") and the handler is attached again.
     */
    public final void updateShare() {
        IListThreadItem listThreadItem = item;
        if (listThreadItem == null) {
            ViewUtils.setVisibilityState(itemOpts.shareLayout, false, true);
            return;
        }
        int shareCount = listThreadItem.getShareCount();
        itemOpts.shareCountView.setText(String.valueOf(shareCount));
        ViewUtils.setClickListenerClearTag(itemOpts.shareLayout, clickHandler);
    }
}
