/*
 * Holds the exception layout of an activity row, whose praise and favorite controls live in a
 * ViewThreadItemOpts child. It has no bind method or click wiring of its own: itemData and
 * callback are public fields, and PraiseClickListener and FavoriteClickListener read
 * threadItemOpts from it. updatePraise and updateFavorite read the stored item and return early
 * while it is null.
 */
package app.thread.active;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.ViewThreadItemOpts;
import com.leaf.net.response.beans.HuoDongDataList;
import dormedor.HuoDongItemCallback;
import ui.holder.BaseFragmentHolder;

/**
 * 活动列表项(exception 布局)
 */
@SuppressLint("NonConstantResourceId")
public final class ExceptionThreadHolder extends BaseFragmentHolder {

    public HuoDongItemCallback callback;
    public HuoDongDataList itemData;

    public final ViewThreadItemOpts threadItemOpts;

    public ExceptionThreadHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_thread_list_active_of_exception);

        this.threadItemOpts = findView(R.id.v_thread_item_opts);

        // Both animation views start hidden, so only the static icons show until an animation is
        // started.
        ViewUtils.setVisibilityState(this.threadItemOpts.praiseAnimView,false,false);
        ViewUtils.setVisibilityState(this.threadItemOpts.favoriteAnimView,false,false);
    }

    /**
     * Clamps a negative favorite count to 0 and selects both the count and the icon when the item
     * is favorited. True also resets the icon drawable and hides the animation view; onPageShow
     * passes false to leave them alone.
     */
    public final void updateFavorite(boolean isPageShowRefresh) {
        if (itemData == null) {
            return;
        }
        int max = Math.max(itemData.favoriteCount, 0);
        this.threadItemOpts.favoriteCountView.setText("".concat(String.valueOf(max)));
        this.threadItemOpts.favoriteCountView.setSelected(itemData.isFavorite);

        this.threadItemOpts.favoriteIcon.setSelected(itemData.isFavorite);
        if (isPageShowRefresh) {
            this.threadItemOpts.favoriteIcon.setImageResource(R.drawable.state_selector_dn_favor_small_new);
            ViewUtils.setVisibilityState(this.threadItemOpts.favoriteAnimView,false,false);
            ViewUtils.setVisibilityState(this.threadItemOpts.favoriteIcon,true,false);
        }
    }

    /**
     * Same pattern for likes, which also selects the praise layout. For example, 5 likes on a
     * liked item shows "5" with the count and the layout selected, and -3 shows "0".
     */
    public final void updatePraise(boolean isPageShowRefresh) {
        if (itemData == null) {
            return;
        }
        int likeCount = itemData.likeCount;
        if (likeCount <= 0) {
            likeCount = 0;
        }
        this.threadItemOpts.praiseCountView.setText("".concat(String.valueOf(likeCount)));
        this.threadItemOpts.praiseCountView.setSelected(itemData.isLiked);
        this.threadItemOpts.praiseLayout.setSelected(itemData.isLiked);

        if (isPageShowRefresh) {
            this.threadItemOpts.praiseIcon.setImageResource(R.drawable.state_selector_dn_praise_new);
            ViewUtils.setVisibilityState(this.threadItemOpts.praiseAnimView,false,false);
            ViewUtils.setVisibilityState(this.threadItemOpts.praiseIcon,true,false);
        }
    }

    /**
     * Refreshes both counters from the current itemData when the page shows again, without
     * resetting icons or animations.
     */
    @Override
    public final void onPageShow() {
        //刷新 点赞/收藏状态
        updatePraise(false);
        updateFavorite(false);
    }


}
