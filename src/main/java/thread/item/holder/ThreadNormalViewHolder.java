/*
 * Renders a thread item in the normal list layout with a ViewThreadItemOpts bar of share, reply,
 * praise and favorite actions. bind passes everything to BlogThreadViewHolder.bind first. It then
 * fills the share and reply counts and shows either favorite or praise, chosen by
 * listener.specialMode(). Praise and favorite counts and highlighting come from the item's own
 * getters, and onPageShow redraws them without resetting animations. All four action layouts share
 * one throttled handler, which reads the current item and listener and calls the matching
 * ThreadItemListener method.
 */
package thread.item.holder;

import android.view.View;
import android.view.ViewGroup;

import app.click.ClickForwarder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.ViewThreadItemOpts;
import com.cymerio.bbs.widgets.ImageOfFloatBgView;
import com.leaf.net.response.beans.IListThreadItem;

import dormedor.ThreadItemListener;

public final class ThreadNormalViewHolder extends BlogThreadViewHolder {

    public final ViewThreadItemOpts itemOpts;
    public final ImageOfFloatBgView floatBgView;

    public ThreadNormalViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_thread_list_new_normal);
        itemOpts = (ViewThreadItemOpts) findView(R.id.v_thread_item_opts);
        floatBgView = (ImageOfFloatBgView) findView(R.id.ifbv);

        // The handler field is declared further down, but field initializers run before the
        // constructor body, so it is non-null here.
        ViewUtils.setClickListenerClearTag(itemOpts.shareLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.replyLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.praiseLayout, clickHandler);
        ViewUtils.setClickListenerClearTag(itemOpts.favoriteLayout, clickHandler);
    }

    @Override
    public final void onPageShow() {
        // Redraws with resetAnimation false, so icon and animation-view visibility stays as the
        // last tap left it. Both praise and favorite are redrawn here, although bind shows only
        // one of them.
        updatePraise(false);
        bindUserActions(showFlagIcon, showUserActions);
        updateShare();
        updateFavorite(false);
    }

    @Override
    public final void bind(IListThreadItem item, int position, boolean userFlag, boolean dragFlag, ThreadItemListener listener) {
        // The base bind stores item and listener; the updates below read the stored item.
        super.bind(item, position, userFlag, dragFlag, listener);

        updateShare();
        // This reads the item parameter, which shadows the inherited field. The reply count and
        // handler are set only when it is non-null; for example, getPostCount() 15 shows "15".
        IListThreadItem listThreadItem = item;
        if (listThreadItem != null) {
            itemOpts.replyCountView.setText(String.valueOf(listThreadItem.getPostCount()));
            ViewUtils.setClickListenerClearTag(itemOpts.replyLayout, clickHandler);
        }

        // In favorite mode only the favorite action is shown, otherwise only the praise action
        final boolean isFavor = listener != null && listener.specialMode() == 2;
        // The listener here is the parameter, and a null listener gives praise mode. The chosen
        // action is redrawn with resetAnimation true, so its static icon is shown and its
        // animation view hidden.
        if (isFavor) {
            ViewUtils.setVisibilityState(itemOpts.favoriteLayout, true, false);
            ViewUtils.setVisibilityState(itemOpts.praiseLayout, false, false);
            updateFavorite(true);
        } else {
            ViewUtils.setVisibilityState(itemOpts.favoriteLayout, false, false);
            ViewUtils.setVisibilityState(itemOpts.praiseLayout, true, false);
            updatePraise(true);
        }
    }

    /**
     * Returns without changes for a null item. Count, selection and icon all follow the item:
     * getFavoriteCount() 2 with isFavorite() true shows "2", selected, with the _s icon.
     */
    public final void updateFavorite(boolean resetAnimation) {
        IListThreadItem listThreadItem = item;
        if (listThreadItem == null) return;
        itemOpts.favoriteCountView.setText(String.valueOf(listThreadItem.getFavoriteCount()));
        itemOpts.favoriteCountView.setSelected(listThreadItem.isFavorite());
        itemOpts.favoriteIcon.setImageResource(listThreadItem.isFavorite() ?
                R.mipmap.icon_new_favorite_small_s :
                R.mipmap.icon_new_favorite_small_us);
        // On reset, the icon is shown first, then the animation view is hidden.
        if (resetAnimation) {
            ViewUtils.setVisibilityState(itemOpts.favoriteIcon, true, false);
            ViewUtils.setVisibilityState(itemOpts.favoriteAnimView, false, false);
        }
    }

    /**
     * Same pattern for likes, using getLikeCount() and isLike(). It does not touch click
     * listeners, which the constructor already attached to the praise layout.
     */
    public final void updatePraise(boolean resetAnimation) {
        IListThreadItem listThreadItem = item;
        if (listThreadItem == null) return;
        itemOpts.praiseCountView.setText(String.valueOf(listThreadItem.getLikeCount()));
        itemOpts.praiseCountView.setSelected(listThreadItem.isLike());
        itemOpts.praiseIcon.setImageResource(listThreadItem.isLike() ?
                R.mipmap.icon_new_praise_s :
                R.mipmap.icon_new_praise_uns);
        if (resetAnimation) {
            ViewUtils.setVisibilityState(itemOpts.praiseAnimView, false, false);
            ViewUtils.setVisibilityState(itemOpts.praiseIcon, true, false);
        }
    }

    /**
     * A null item hides the share layout and leaves its count as it was. A non-null item shows
     * getShareCount() and attaches the handler again.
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

    /**
     * Every branch is an else-if, so one tap triggers at most one action. Each branch is skipped
     * when the item or the listener is null. In the favorite and praise branches, the animator
     * call comes before the state callback.
     */
    public final ClickForwarder.ThrottledClickForwarder clickHandler =
            new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    final IListThreadItem listThreadItem = item;
                    final ThreadItemListener listener = ThreadNormalViewHolder.this.listener;
                    if (v == itemOpts.favoriteLayout) {
                        if (listThreadItem == null) return;
                        if (listener == null) return;
                        listener.toStartFavoriteAnimal(ThreadNormalViewHolder.this, itemOpts.favoriteAnimView, itemOpts.favoriteIcon, listThreadItem);
                        listener.onBlogItemFavorite(
                                ThreadNormalViewHolder.this,
                                itemOpts.favoriteAnimView,
                                itemOpts.favoriteIcon,
                                listThreadItem);
                    } else if (v == itemOpts.praiseLayout) {
                        if (listThreadItem == null) return;
                        if (listener == null) return;
                        listener.toStartPraiseAnimal(ThreadNormalViewHolder.this, itemOpts.praiseAnimView, itemOpts.praiseIcon, listThreadItem);
                        listener.onBlogItemPraise(
                                ThreadNormalViewHolder.this,
                                itemOpts.praiseAnimView,
                                itemOpts.praiseIcon,
                                listThreadItem);
                    } else if (v == itemOpts.shareLayout) {
                        if (listThreadItem == null) return;
                        if (listener == null) return;
                        listener.onBlogItemShare(ThreadNormalViewHolder.this, listThreadItem);
                    } else if (v == itemOpts.replyLayout) {
                        if (listThreadItem == null) return;
                        if (listener == null) return;
                        listener.onBlogItemReplyClick(listThreadItem);
                    }
                }
            });

}
