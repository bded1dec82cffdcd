/*
 * Draws one of the user level cards, with an overlay over cards the user has not reached. The card
 * shows the user's name, avatar, title and phone models on a header themed by the card index.
 * dealJsonData restores the index and user when the fragment was created without them. initView
 * finds the views and reads the stored user id, then initData applies the overlay and the header.
 * Both of these read the user, so it must be set before initData runs. Tapping the more-phones
 * label opens the medal page.
 */
package com.cymerio.bbs.pages;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.data_safe_save.sp.SpManager;
import app.api.JsonUtils;
import app.click.ClickForwarder;
import app.res.AppContext;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.ui.ViewUtils;

public class UserAuthLevelFragment extends IQOOBaseFragment {
    private int userId;
    /**
     * Only taps on tv_phone_more do anything; they open the medal page with the user id read from
     * the stored settings in initView and this page's tracking name.
     */
    private ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == tv_phone_more) {
                FragmentActivity activity = getActivity();
                PageNavigator.openMyMedal(userId, 2, activity, getTechPageName(), "");
            }
        }
    });

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_user_auth_level;
    }

    @Override
    public void initView(View mainView) {
        // Taken from the saved settings, not from mUserOfMine; it is used only by the click
        // handler above.
        userId = SpManager.getUserSettings().getUserId();
        tv_name = (TextView) $(R.id.tv_name);
        tv_user_group = (TextView) $(R.id.tv_user_group);
        tv_phone_first = (TextView) $(R.id.tv_phone_first);
        tv_phone_more = (TextView) $(R.id.tv_phone_more);
        tv_phone_des = (TextView) $(R.id.tv_phone_des);
        ll_header_bg = (LinearLayout) $(R.id.ll_header_bg);
        iv_diamond = (ImageView) $(R.id.iv_diamond);
        iv_status = (ImageView) $(R.id.iv_status);
        iv_avatar_yes = (ImageView) $(R.id.iv_avatar_yes);
        tv_prize_title = (TextView) $(R.id.tv_prize_title);
        tv_coupon_title = (TextView) $(R.id.tv_coupon_title);
        view_layer = $(R.id.view_layer);
        tv_phone_more.setOnClickListener(clickAgent);
    }

    @Override
    public void initData() {
        setLayerView();
        setHeaderView();
    }

    private TextView tv_name;
    private TextView tv_user_group;
    private TextView tv_phone_first;
    private TextView tv_phone_more;
    private TextView tv_phone_des;
    private LinearLayout ll_header_bg;
    private ImageView iv_diamond;
    private ImageView iv_status;
    private ImageView iv_avatar_yes;
    private TextView tv_prize_title;
    private TextView tv_coupon_title;
    private View view_layer;
    /**
     * Zero-based card index; the values 0, 1 and 2 each pick a header theme in setHeaderView.
     */
    private int mIndex;
    /**
     * Set by the constructor, by dealJsonData or by setmUserOfMine; setLayerView needs it non-null
     * when it runs.
     */
    private UserOfMine mUserOfMine;

    /**
     * For the system, which recreates the card from its arguments.
     */
    public UserAuthLevelFragment() {
    }

    /**
     * index is the zero-based card position; card index+1 is compared with the user's level. Both
     * are kept in the arguments too, so a card recreated by the system gets them back.
     */
    public UserAuthLevelFragment(int index, UserOfMine userOfMine) {
        mIndex = index;
        mUserOfMine = userOfMine;
        FragmentArgs.putInt(index, this, "extra_index");
        FragmentArgs.putString(this, "extra_json_data", JsonUtils.toJson(userOfMine, false));
    }

    @Override
    public Object dealJsonData(String response) {
        // A fragment built with the two-argument constructor already has its fields, so the JSON
        // is parsed only when they are empty, as after the system recreated the fragment through
        // the no-argument constructor. The method always returns null.
        if (mUserOfMine == null) {
            mIndex = getArguments().getInt("extra_index");
            mUserOfMine = JsonUtils.fromJson(response, UserOfMine.class);
        }
        return null;
    }

    private void setLayerView() {
        // Cards at or below the user's level lose the overlay and higher ones keep it: with level
        // 2, indexes 0 and 1 are clear and index 2 is covered.
        if (mIndex + 1 == mUserOfMine.iqooLevel) {
            view_layer.setVisibility(View.GONE);
        } else if (mIndex + 1 < mUserOfMine.iqooLevel) {
            view_layer.setVisibility(View.GONE);
        } else {
            view_layer.setVisibility(View.VISIBLE);
        }
    }


    private void setHeaderView() {
        // Without a user, the header is left as the layout defines it.
        if (mUserOfMine == null) return;
        String title = mUserOfMine.getTitle();
        String phone_model = mUserOfMine.getPhone_model();
        String avatarUrl = mUserOfMine.getAvatarUrl();

        // Each of the three indexes sets its own background, text colors, badge images and benefit
        // titles; any other index keeps the layout's look, while the name, avatar and labels below
        // are still filled.
        if (mIndex == 0) {
            ll_header_bg.setBackgroundResource(R.mipmap.ic_user_auth_kuke_one_bg);
            tv_name.setTextColor(AppContext.getColor(R.color.black));
            tv_phone_des.setTextColor(AppContext.getColor(R.color.black));
            tv_phone_first.setBackgroundResource(R.drawable.shape_cornor_rect_2dp_yellow_ffe6a6);
            tv_phone_more.setTextColor(AppContext.getColor(R.color.black));
            tv_phone_more.setCompoundDrawableTintList(ColorStateList.valueOf(AppContext.getColor(R.color.black)));
            iv_diamond.setImageResource(R.mipmap.ic_user_auth_yes_icon);
            iv_status.setImageResource(R.mipmap.ic_user_auth_kuke_text);
            tv_prize_title.setText("酷客专属权益");
            tv_coupon_title.setText("酷客专属优惠券");
        } else if (mIndex == 1) {
            ll_header_bg.setBackgroundResource(R.mipmap.ic_user_auth_kuke_two_bg);
            tv_name.setTextColor(AppContext.getColor(R.color.c_443594));
            tv_phone_des.setTextColor(AppContext.getColor(R.color.c_443594));
            tv_phone_first.setTextColor(AppContext.getColor(R.color.c_443594));
            tv_phone_first.setBackgroundResource(R.drawable.shape_cornor_rect_2dp_f2e9fd);
            tv_phone_more.setTextColor(AppContext.getColor(R.color.c_443594));
            tv_phone_more.setCompoundDrawableTintList(ColorStateList.valueOf(AppContext.getColor(R.color.c_443594)));
            iv_diamond.setImageResource(R.mipmap.ic_user_auth_yes_icon_sec);
            iv_status.setImageResource(R.mipmap.ic_user_auth_kuke_text_sec);
            tv_prize_title.setText("活跃酷客专属权益");
            tv_coupon_title.setText("活跃酷客专属优惠券");
        } else if (mIndex == 2) {
            ll_header_bg.setBackgroundResource(R.mipmap.ic_user_auth_kuke_three_bg);
            tv_name.setTextColor(AppContext.getColor(R.color.c_FFE9D7));
            tv_phone_des.setTextColor(AppContext.getColor(R.color.c_FFE9D7));
            tv_phone_first.setTextColor(AppContext.getColor(R.color.c_FFE9D7));
            tv_phone_first.setBackgroundResource(R.drawable.shape_cornor_rect_2dp_392d23);
            tv_phone_more.setTextColor(AppContext.getColor(R.color.c_FFE9D7));
            tv_phone_more.setCompoundDrawableTintList(ColorStateList.valueOf(AppContext.getColor(R.color.c_FFE9D7)));
            iv_diamond.setImageResource(R.mipmap.ic_user_auth_yes_icon_thir);
            iv_status.setImageResource(R.mipmap.ic_user_auth_kuke_text_thir);
            tv_prize_title.setText("超级酷客专属权益");
            tv_coupon_title.setText("超级酷客专属优惠券");
        }
        tv_name.setText(mUserOfMine.getNickname());
        UiUtils.loadAvatar(getContext(), avatarUrl, iv_avatar_yes);
        // The group label and the first phone label are hidden when their text is empty and shown
        // with the text otherwise.
        if (StringUtils.isEmptyString(title)) {
            tv_user_group.setVisibility(View.GONE);
        } else {
            tv_user_group.setText(title);
            tv_user_group.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmptyString(phone_model)) {
            ViewUtils.setVisibilityState(tv_phone_first, false, false);
        } else {
            tv_phone_first.setText(phone_model);
            ViewUtils.setVisibilityState(tv_phone_first, true, false);
        }
        // The more-phones label appears only when the user has more than one mobile model: two
        // models show it, while one or none hide it.
        if (mUserOfMine.mobileModel != null && mUserOfMine.mobileModel.size() > 1) {
            ViewUtils.setVisibilityState(tv_phone_more, true, false);
        } else {
            ViewUtils.setVisibilityState(tv_phone_more, false, false);
        }
    }

    public void setmUserOfMine(UserOfMine mUserOfMine) {
        // Replacing the user refreshes only the overlay; the header keeps the previous user's
        // name, avatar and labels until initData runs again.
        this.mUserOfMine = mUserOfMine;
        setLayerView();
    }
}
