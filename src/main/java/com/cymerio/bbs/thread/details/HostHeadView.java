/*
 * Builds the header row with the host's avatar, name, office icon and follow buttons. The
 * constructor inflates the layout, caches the child views and registers a HostHeadLayoutListener
 * for layout changes. bindData loads the avatar and name, picks which follow button is visible,
 * then calls updateNameWidth. updateNameWidth caps the name's width so it fits beside the avatar
 * and buttons, and returns early until the view has been measured.
 */
package com.cymerio.bbs.thread.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;

import density.DensityUtils;

import app.thread.HostHeadLayoutListener;

import app.ui.InputUtils;
import app.ui.ViewUtils;

import app.text.StringUtils;

public class HostHeadView extends LinearLayout {
    public ImageView avatarView;
    public View headContainer;
    public TextView userNameView;
    public TextView userGroupView;
    public ImageView officeIconView;
    public View followButton;
    public View followedButton;

    public HostHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_host_head_info, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        headContainer = findViewById(R.id.ll_head_container);
        userNameView = findViewById(R.id.tv_user_name);
        userGroupView = findViewById(R.id.tv_user_group);
        officeIconView = findViewById(R.id.iv_office);
        followButton = findViewById(R.id.tv_follow);
        followedButton = findViewById(R.id.tv_followed);

        addOnLayoutChangeListener(new HostHeadLayoutListener(this));
    }

    public final void bindData(int uid, String avatarUrl, boolean isOfficeThread, String username, boolean followed) {
        ImageLoadUtils.loadAvatar(getContext(), avatarUrl, avatarView);
        userNameView.setText(username);
        // 是自己或者已经关注
        boolean followedState = SpManager.getInstance().getUserId() == uid;
        boolean showFollow = !followedState && !followed;
        ViewUtils.setVisibilityState(followButton, showFollow, false);
        boolean showFollowed = !followedState && followed;
        ViewUtils.setVisibilityState(followedButton, showFollowed, false);

        // The group text is empty, which is why the width calculation below receives "" as the
        // group.
        UiUtils.bindText(userGroupView, officeIconView, "", isOfficeThread); //不显示用户等级
        updateNameWidth(username, "");
    }

    public final void updateNameWidth(String userName, String userGroup) {
        int totalWidth = getMeasuredWidth();
        // Before the first measure the width is 0; the method returns and leaves the name's layout
        // params as they were.
        if (totalWidth == 0) {
            return;
        }
        // Example at density 3: width 1000px minus a 120px avatar minus 24px gives 856, minus 36px
        // for the 12dp gap gives 820, and minus 126px for a visible follow button gives 694.
        int width = totalWidth
                - (ViewUtils.isViewVisible(avatarView) ? avatarView.getMeasuredWidth() : 0) // 头像
                - DensityUtils.dp2px(8f) // 边距
                - 0;

        if (!StringUtils.isEmptyString(userGroup)) {
            width -= DensityUtils.dp2px(8f) // 边距
                    + InputUtils.measureTextWidth(userGroupView.getPaint(), userGroup)// 组名
                    + DensityUtils.dp2px(12f) // 间隔
            ;
        }

        // 关注
        width -= DensityUtils.dp2px(12f);
        width -= ViewUtils.isViewVisible(followButton) ? DensityUtils.dp2px(42f) : 0;
        width -= ViewUtils.isViewVisible(followedButton) ? DensityUtils.dp2px(48f) : 0;

        // 算算名字的宽
        int nameWidth = InputUtils.measureTextWidth(userNameView.getPaint(), userName);
        nameWidth += DensityUtils.dp2px(8f) // 隙缝
        ;

        ViewGroup.LayoutParams params = userNameView.getLayoutParams();
        // Continuing the example, a name measuring 700px plus 24px gives 724, which exceeds 694,
        // so the width is fixed at 694; shorter names use WRAP_CONTENT.
        if (nameWidth > width) {
            params.width = width;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        userNameView.requestLayout();
    }
}
