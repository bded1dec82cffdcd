/*
 * Defines what an activity or thread list item can ask of its host screen: taps, praise, favorite
 * and their animations, plus two queries that shape special display. Each action has one overload
 * for HuoDongDataList and one for MyThreadItemInfo, chosen at compile time from the item's
 * declared type. HuoDongItemCallbackAgent implements every method by reading its callback field
 * once and forwarding. This lets the adapter keep the agent while the host behind it is swapped or
 * cleared.
 */
package dormedor;

import android.widget.ImageView;

import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.MyThreadItemInfo;

import ui.holder.BaseFragmentHolder;

/**
 * 活动/帖子列表项的回调：点击、点赞、收藏（及其动画）；specialMode/needSpecialState 决定列表的特殊显示。
 */
public interface HuoDongItemCallback {

    void onHuoDongItemClick(HuoDongDataList item);

    boolean needSpecialState();

    int specialMode();

    void onHuoDongItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item);

    void onHuoDongItemFavorite(BaseFragmentHolder holder, HuoDongDataList item);

    /**
     * praisedIconView precedes maxIconView in every praise method, as favoriteIconView precedes
     * maxFavoriteIconView in the favorite ones; both are ImageView, so swapping them compiles
     * without complaint.
     */
    void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, MyThreadItemInfo item);

    void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, HuoDongDataList item);

    void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteIconView, ImageView maxFavoriteIconView, HuoDongDataList item);

    void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteIconView, ImageView maxFavoriteIconView, MyThreadItemInfo item);

    void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, MyThreadItemInfo item);

    void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, HuoDongDataList item);

    /**
     * Adapter 持有它而不是页面；页面销毁时把 callback 置空，之后的回调什么也不做。
     */
    final class HuoDongItemCallbackAgent implements HuoDongItemCallback {
        /**
         * The field is public and unsynchronized; the owner assigns and clears it directly, and
         * each forwarding method reads it exactly once into a local.
         */
        public HuoDongItemCallback callback;

        @Override
        public void onHuoDongItemClick(HuoDongDataList item) {
            // Because the field is read into a local, one call sees either the current callback or
            // none, never a null between the check and the call.
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.onHuoDongItemClick(item);
            }
        }

        @Override
        public boolean needSpecialState() {
            HuoDongItemCallback callback = this.callback;
            // A detached agent answers false, the same as a host that needs no special state.
            return callback != null && callback.needSpecialState();
        }

        @Override
        public int specialMode() {
            HuoDongItemCallback callback = this.callback;
            // While callback is null the list sees mode 0, whatever the last host returned.
            return callback != null ? callback.specialMode() : 0;
        }

        @Override
        public void onHuoDongItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.onHuoDongItemFavorite(holder, item);
            }
        }

        /**
         * Each overload forwards to the callback method with the same parameter types, so the item
         * type chosen by the adapter reaches the host unchanged.
         */
        @Override
        public void onHuoDongItemFavorite(BaseFragmentHolder holder, HuoDongDataList item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.onHuoDongItemFavorite(holder, item);
            }
        }

        @Override
        public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, MyThreadItemInfo item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.onHuoDongItemPraise(holder, praisedIconView, maxIconView, item);
            }
        }

        @Override
        public void onHuoDongItemPraise(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, HuoDongDataList item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.onHuoDongItemPraise(holder, praisedIconView, maxIconView, item);
            }
        }

        /**
         * The animator methods forward their views untouched; the agent keeps no state between a
         * praise or favorite and its animation.
         */
        @Override
        public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteIconView, ImageView maxFavoriteIconView, HuoDongDataList item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.toStartFavoriteAnimator(holder, favoriteIconView, maxFavoriteIconView, item);
            }
        }

        @Override
        public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView favoriteIconView, ImageView maxFavoriteIconView, MyThreadItemInfo item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.toStartFavoriteAnimator(holder, favoriteIconView, maxFavoriteIconView, item);
            }
        }

        @Override
        public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, MyThreadItemInfo item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.toStartPraiseAnimator(holder, praisedIconView, maxIconView, item);
            }
        }

        @Override
        public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praisedIconView, ImageView maxIconView, HuoDongDataList item) {
            HuoDongItemCallback callback = this.callback;
            if (callback != null) {
                callback.toStartPraiseAnimator(holder, praisedIconView, maxIconView, item);
            }
        }
    }
}
