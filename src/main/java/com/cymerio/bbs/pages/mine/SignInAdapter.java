/*
 * Binds a list of daily sign-in records to one card layout, with one row per record. Each card
 * shows the points gained and the day index. Its styling is yellow when that day is signed and
 * gray otherwise.
 */
package com.cymerio.bbs.pages.mine;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SignInData;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

public final class SignInAdapter extends SimpleAdapter {

    @Override
    public final List buildItems(Object obj) {
        // The argument is cast unchecked from Object, so the caller must pass a List of
        // SignInData.SignIn.
        List<SignInData.SignIn> signIns = (List<SignInData.SignIn>) obj;
        List<ItemViewTypeData<SignInData.SignIn>> items = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.sizeOf(signIns); i++) {
            // Every record gets view type 1, so createViewHolder only ever needs to build a
            // SignInHolder.
            ItemViewTypeData<SignInData.SignIn> item = new ItemViewTypeData<>(1);
            item.itemData = signIns.get(i);
            items.add(item);
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder fragmentNewHolder = (BaseViewHolder) holder;
        // The callbacks are copied onto the holder before the row data is bound.
        ItemViewTypeData item = (ItemViewTypeData) getItem(position);
        fragmentNewHolder.sizeCallback = sizeCallback;
        fragmentNewHolder.tagForUICallback = tagForUICallback;

        SignInHolder signInHolder = (SignInHolder) holder;
        SignInData.SignIn sign = (SignInData.SignIn) item.itemData;
        // Example: get_score 5 shows as "+5", and day 3 shows as 第3天.
        String score = "+" + sign.get_score;
        signInHolder.scoreView.setText(score);
        String day = "第" + sign.day + "天";
        signInHolder.dayView.setText(day);
        //1 是签到
        if (StringUtils.equalsNullSafe(sign.flag, "1")) {
            signInHolder.backgroundView.setBackgroundResource(R.mipmap.ic_sign_bg_true);
            ViewUtils.setTextColorRes(signInHolder.scoreView, R.color.color_yellow_ffbb33);
            signInHolder.dayView.setBackgroundResource(R.drawable.shape_round_2dp_ffbb33);
        } else {
            signInHolder.backgroundView.setBackgroundResource(R.mipmap.ic_sign_bg_false);
            ViewUtils.setTextColorRes(signInHolder.scoreView, R.color.color_gray_a7a9ac);
            signInHolder.dayView.setBackgroundResource(R.drawable.shape_round_2dp_a7a9ac);
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Any view type other than 1 returns null.
        switch (viewType) {
            case 1:
                return new SignInHolder(parent);
            default:
                break;
        }
        return null;
    }

    /**
     * Holds the score text, the day text and the background image of one sign-in card, looked up
     * once at construction.
     */
    public final class SignInHolder extends BaseFragmentHolder {
        public final TextView scoreView;
        public final TextView dayView;
        public final ImageView backgroundView;

        public SignInHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_sign_in);
            scoreView = (TextView) findView(R.id.tv_get_score);
            dayView = (TextView) findView(R.id.tv_day);
            backgroundView = (ImageView) findView(R.id.iv_bg);
        }
    }
}
