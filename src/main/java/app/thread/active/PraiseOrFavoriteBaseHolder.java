/*
 * Base holder for liked and favorited activity rows. It uses one fixed layout whose praise,
 * favorite, share and reply controls live in a ViewThreadItemOpts child. The constructor sends
 * row, praise and favorite clicks through one throttled PraiseOrFavoriteClickListener, which reads
 * the public itemData and callback fields at click time. The praise and favorite layouts start
 * hidden, and share and reply are hidden with the last flag set to true. updatePraise refreshes
 * the like count and selection from itemData.
 */
package app.thread.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.ViewThreadItemOpts;
import com.leaf.net.response.beans.HuoDongDataList;
import dormedor.HuoDongItemCallback;
import ui.holder.BaseFragmentHolder;

/**
 * 点赞/收藏活动列表项基类
 */
public class PraiseOrFavoriteBaseHolder extends BaseFragmentHolder {
    public final ViewThreadItemOpts threadItemOpts;

    public final TextView titleView;
    public final ImageView coverView;
    public final TextView stateTextView;
    public final ImageView stateIconView;
    public final View stateLayout;
    public final TextView discussCountView;
    public final TextView timeView;
    /**
     * Assigned by callers. While it is null, updatePraise does nothing and praise or favorite
     * clicks are ignored, though row clicks still forward null.
     */
    public HuoDongDataList itemData;
    public HuoDongItemCallback callback;

    public PraiseOrFavoriteBaseHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_thread_list_active_of_praise_or_favorite);

        // The cast to PraiseOrFavoriteHolder means only that subclass can be built. A different
        // subclass would throw ClassCastException here.
        ClickForwarder.ThrottledClickForwarder listener = new ClickForwarder.ThrottledClickForwarder(new PraiseOrFavoriteClickListener((PraiseOrFavoriteHolder) this));

        this.threadItemOpts = findView(R.id.v_thread_item_opts);

        this.titleView = findView(R.id.tv_title_item);
        this.coverView = findView(R.id.iv_cover);

        ImageView dividerTopView = findView(R.id.iv_divider_top);
        ImageView dividerBottomView = findView(R.id.iv_divider_bottom);

        this.stateTextView = findView(R.id.tv_state);
        this.stateIconView = findView(R.id.iv_state);
        this.stateLayout = findView(R.id.ll_state);

        this.discussCountView = findView(R.id.tv_discuss_count);
        this.timeView = findView(R.id.tv_time);
        ViewUtils.setClickListenerClearTag(itemView, listener);

        ViewUtils.setClickListenerClearTag(this.threadItemOpts.praiseLayout, listener);
        ViewUtils.setClickListenerClearTag(this.threadItemOpts.favoriteLayout, listener);

        ViewUtils.setVisibilityState(this.threadItemOpts.praiseLayout,false,false);
        ViewUtils.setVisibilityState(this.threadItemOpts.favoriteLayout,false,false);

        ViewUtils.setVisibilityState(this.threadItemOpts.shareLayout,false,true);
        ViewUtils.setVisibilityState(this.threadItemOpts.replyLayout,false,true);
    }

    /**
     * Clamps a negative like count to 0 and selects both the count and the layout when the item is
     * liked. True also resets the praise icon drawable and hides the animation view, while
     * onPageShow passes false.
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

    @Override
    public final void onPageShow() {
        //刷新 点赞状态
        updatePraise(false);
    }

}
