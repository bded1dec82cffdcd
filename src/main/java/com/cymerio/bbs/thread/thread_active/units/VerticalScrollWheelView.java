/*
 * The concrete winner wheel built on AbVerticalScrollWheelView for LotteryUser lists. It adds only
 * the row holder; WinnerListAdapter creates that holder through this view and fills its avatar and
 * text.
 */
package com.cymerio.bbs.thread.thread_active.units;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.net.response.beans.LotteryUser;
import ui.holder.BaseFragmentHolder;

import java.util.List;

/**
 * 抽奖列表滚轮视图
 */
public class VerticalScrollWheelView
        extends AbVerticalScrollWheelView<List<LotteryUser>, LotteryUser, AbVerticalScrollWheelView.WheelAdapter<List<LotteryUser>, LotteryUser>> {


    public VerticalScrollWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final class WinnerViewHolder extends BaseFragmentHolder {

        /**
         * Initialized after the super constructor inflates the row, so both views can be looked up
         * here.
         */
        public final ImageOfAvatarView avatarView = (ImageOfAvatarView) findView(R.id.iv_avatar);
        public final TextView nicknameText = (TextView) findView(R.id.tv_nickname);

        public WinnerViewHolder(RecyclerView parent) {
            super(parent, R.layout.view_item_auto_winned);

            //边框设置
            avatarView.setStrokeWidth(1f);
            avatarView.setDefaultOrWhiteMode(false);
            avatarView.setColorId(R.color.color_white_trasp1a);

        }
    }

}
