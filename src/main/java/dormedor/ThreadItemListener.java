/*
 * Callbacks that a thread list row raises for clicks, praise, favourite, share, follow and
 * selection, and queries it asks its host (search keyword, display flags, selection state). The
 * nested Forwarder implements every one by passing the arguments unchanged to a public delegate
 * that can be swapped at any time. While no delegate is set, void calls are dropped and queries
 * get fixed fallbacks: null for the keyword, false for both boolean queries, 0 for specialMode.
 * The onBlog and toStart...Animal methods take IListThreadItem, while onThreadItem and
 * toStart...Animator methods take MyThreadItemInfo.
 */
package dormedor;

import android.widget.ImageView;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.MyThreadItemInfo;

import java.util.List;

import thread.item.holder.BlogThreadViewHolder;
import ui.holder.BaseFragmentHolder;

public interface ThreadItemListener {

    /**
     * Can be null: the Forwarder returns null whenever it has no delegate.
     */
    String getSearchKeyword();

    void onBlogItemAvatarClick(IListThreadItem info);

    void onBlogItemClick(IListThreadItem info);

    /**
     * The list, the tapped image and its index all arrive separately; the Forwarder passes them
     * through as given without checking them against each other.
     */
    void onBlogItemImageClick(IListThreadItem info, List<Image> images, Image image, int imageIndex);

    /**
     * Gets the row holder, two image views and the item; the Forwarder passes all four to the
     * delegate unchanged.
     */
    void onBlogItemPraise(
            BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info);

    void onBlogItemShare(BaseFragmentHolder holder, IListThreadItem info);

    /**
     * Called after the server counted a share; does nothing unless overridden.
     */
    default void onBlogItemShareSuccessed(BaseFragmentHolder holder, IListThreadItem info) {
    }

    /**
     * Follow and unfollow take the concrete BlogThreadViewHolder instead of BaseFragmentHolder.
     */
    void onBlogItemToFollowUser(BlogThreadViewHolder holder, IListThreadItem info);

    void onBlogItemToCancleFollowUser(BlogThreadViewHolder holder, IListThreadItem info);

    void onBlogItemToMsgUser(IListThreadItem info);

    void onBlogItemPlateClick(IListThreadItem info);

    void onBlogItemTopicClick(IListThreadItem info);

    void onBlogItemReplyClick(IListThreadItem info);

    void onBlogItemFavorite(
            BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info);

    /**
     * The Forwarder answers false here when no delegate is set.
     */
    boolean needShowTopCheckShowIndex();

    /**
     * The Forwarder answers 0 when no delegate is set; any other value comes only from the
     * delegate.
     */
    int specialMode();

    /**
     * Same arguments as onBlogItemPraise, but the item is a MyThreadItemInfo rather than an
     * IListThreadItem.
     */
    void onThreadItemPraise(
            BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info);

    /**
     * This pair and the next take IListThreadItem; the Animator pair below takes MyThreadItemInfo
     * with otherwise identical arguments.
     */
    void toStartPraiseAnimal(
            BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info);

    void toStartFavoriteAnimal(
            BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info);

    void toStartPraiseAnimator(
            BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info);

    void toStartFavoriteAnimator(
            BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info);

    /**
     * Unlike onBlogItemFavorite, this one gets no image views, only the holder and the item.
     */
    void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info);

    /**
     * Paired with onThreadItemSelected; the Forwarder reports false for every item while it has no
     * delegate.
     */
    boolean isThreadItemSelected(IListThreadItem info);

    void onThreadItemSelected(IListThreadItem info, boolean selected);

    /**
     * Stands in for a real listener: every method copies delegate into a local, checks it for
     * null, then calls the same method on it with the same arguments.
     */
    final class Forwarder implements ThreadItemListener {

        /**
         * Public and unsynchronised; each call reads it once, so a reassignment takes effect from
         * the next call on.
         */
        public ThreadItemListener delegate;

        @Override
        public String getSearchKeyword() {
            // The single read makes the null check and the call see the same object even if the
            // field is changed in between.
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return null;
            }
            return listener.getSearchKeyword();
        }

        @Override
        public void onBlogItemAvatarClick(IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemAvatarClick(info);
        }

        @Override
        public void onBlogItemClick(IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemClick(info);
        }

        /**
         * The image parameter is named source here but is passed as the interface's image
         * argument.
         */
        @Override
        public void onBlogItemImageClick(
                IListThreadItem info, List<Image> images, Image source, int imageIndex) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemImageClick(info, images, source, imageIndex);
        }

        @Override
        public void onBlogItemPraise(
                BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemPraise(holder, animView, iv, info);
        }

        @Override
        public void onBlogItemShare(BaseFragmentHolder holder, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemShare(holder, info);
        }

        /**
         * Overridden rather than inherited so the delegate's own version is reached; left to the
         * interface default, the call would end in the empty default body.
         */
        @Override
        public void onBlogItemShareSuccessed(BaseFragmentHolder holder, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemShareSuccessed(holder, info);
        }

        @Override
        public void onBlogItemToFollowUser(BlogThreadViewHolder holder, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemToFollowUser(holder, info);
        }

        @Override
        public void onBlogItemToCancleFollowUser(BlogThreadViewHolder holder, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemToCancleFollowUser(holder, info);
        }

        @Override
        public void onBlogItemToMsgUser(IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemToMsgUser(info);
        }

        @Override
        public void onBlogItemPlateClick(IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemPlateClick(info);
        }

        @Override
        public void onBlogItemTopicClick(IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemTopicClick(info);
        }

        @Override
        public void onBlogItemReplyClick(IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemReplyClick(info);
        }

        @Override
        public void onBlogItemFavorite(
                BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onBlogItemFavorite(holder, animView, iv, info);
        }

        @Override
        public boolean needShowTopCheckShowIndex() {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                // With no delegate the fallback is false, the same as an implementation answering
                // no.
                return false;
            }
            return listener.needShowTopCheckShowIndex();
        }

        @Override
        public int specialMode() {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                // Fallback 0 is indistinguishable from a delegate that itself returns 0.
                return 0;
            }
            return listener.specialMode();
        }

        @Override
        public void onThreadItemPraise(
                BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onThreadItemPraise(holder, animView, iv, info);
        }

        @Override
        public void toStartPraiseAnimal(
                BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.toStartPraiseAnimal(holder, animView, iv, info);
        }

        @Override
        public void toStartFavoriteAnimal(
                BaseFragmentHolder holder, ImageView animView, ImageView iv, IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.toStartFavoriteAnimal(holder, animView, iv, info);
        }

        @Override
        public void toStartPraiseAnimator(
                BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.toStartPraiseAnimator(holder, animView, iv, info);
        }

        @Override
        public void toStartFavoriteAnimator(
                BaseFragmentHolder holder, ImageView animView, ImageView iv, MyThreadItemInfo info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.toStartFavoriteAnimator(holder, animView, iv, info);
        }

        @Override
        public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onThreadItemFavorite(holder, info);
        }

        @Override
        public boolean isThreadItemSelected(IListThreadItem info) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                // Every item reads as unselected while no delegate is set.
                return false;
            }
            return listener.isThreadItemSelected(info);
        }

        @Override
        public void onThreadItemSelected(IListThreadItem info, boolean selected) {
            ThreadItemListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onThreadItemSelected(info, selected);
        }
    }
}
