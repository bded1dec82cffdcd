/*
 * Binds the header row of a thread's original poster: avatar, nickname, group title with official
 * badge, follow or followed button, and the thread title prefixed with status tags. onPageShow
 * reads nearly everything from the listener; itemData only has to be non-null and supplies the
 * hideTitle flag. Taps on the header views go through one throttled listener that picks the
 * avatar, follow or topic callback by view id, and it drops every tap while the thread subtype is
 * -1. After binding, onPageShow subtracts the measured widths of the neighbouring views from the
 * header width and fixes the nickname's width when the name would not fit.
 */
package app.thread.holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.User;
import app.click.ClickForwarder.ThrottledClickListener;
import density.DensityUtils;
import convert.BoolUtils;
import app.listener.ThreadActions;
import app.listener.ThreadCallbacks;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;
import app.ui.InputUtils;
import app.ui.ViewUtils;

public final class HostHeadHolder extends ReplyItemHolder {

    public final View hostHeadLayout;
    public final TextView userNameText;
    public final TextView userGroupText;
    public final ImageView avatarImage;
    public final ImageView officeImage;
    public final TextView followText;
    public final TextView followedText;
    public final TextView titleText;

    public HostHeadHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_host_head_holder, parent, 0);
        hostHeadLayout = findView(R.id.l_host_head);
        avatarImage = (ImageView) findView(R.id.iv_avatar);
        officeImage = (ImageView) findView(R.id.iv_office);
        userNameText = (TextView) findView(R.id.tv_user_name);
        userGroupText = (TextView) findView(R.id.tv_user_group);
        followText = (TextView) findView(R.id.tv_follow);
        followedText = (TextView) findView(R.id.tv_followed);
        titleText = (TextView) findView(R.id.tv_title);


        // One listener instance serves all five views and tells them apart by id; the title view
        // is registered later, in onPageShow.
        ViewUtils.setClickListenerClearTag(userGroupText, headClickListener);
        ViewUtils.setClickListenerClearTag(userNameText, headClickListener);
        ViewUtils.setClickListenerClearTag(avatarImage, headClickListener);
        ViewUtils.setClickListenerClearTag(followText, headClickListener);
        ViewUtils.setClickListenerClearTag(followedText, headClickListener);
        // Clears any long-click listener on the whole row.
        itemView.setOnLongClickListener(null);
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this is
     * already non-null when the constructor registers it.
     */
    public final ThrottledClickListener headClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.iv_avatar: // 头像
                case R.id.tv_user_group:
                case R.id.tv_user_name: { // 用户名
                    // Reading the field into a local once means the null check and the calls all
                    // use the same reference.
                    ThreadActions internalListener = listener;
                    if (internalListener == null) return;
                    // A subtype of -1 turns off every header action, including avatar, follow and
                    // topic.
                    if (internalListener.getThreadSubType() == -1) return;
                    internalListener.onHostAvatarClick();
                    return;
                }
                case R.id.tv_follow: // 关注
                case R.id.tv_followed: { // 已关注
                    ThreadActions internalListener = listener;
                    if (internalListener == null) return;
                    if (internalListener.getThreadSubType() == -1) return;
                    internalListener.onUserFollow(HostHeadHolder.this);
                    return;
                }
                case R.id.tv_title: { // 话题跳转
                    ThreadCallbacks internalListener = listener;
                    if (internalListener == null) return;
                    if (internalListener.getThreadSubType() == -1) return;
                    // The topic info comes from the same listener that receives the click.
                    internalListener.onTopicClick(internalListener.getTopicInfo());
                    return;
                }
            }
        }
    };


    @Override
    public final void onPageShow() {
        ThreadDetailsState data = itemData;
        if (data == null) return;
        ThreadActions internalListener = listener;
        if (internalListener == null) return;

        User user = internalListener.getHostUser();
        String title = internalListener.getTitle();
        String titleName = null;
        String nickname = null;
        if (user != null) {
            String avatarUrl = user.getAvatarUrl();
            ImageLoadUtils.loadAvatar(getContext(), avatarUrl, avatarImage);
            Group group = user.group;
            // The badge shows if either the user's own flag or the group's flag is set.
            boolean isDisplayOfficial = BoolUtils.toBoolean(user.isDisplayOfficial)
                    || (group != null && group.isDisplayOfficial);

            // Falls back to user.title when titleName is empty; the chosen value is also the text
            // measured below for the width budget.
            titleName = user.titleName;
            if (StringUtils.isEmptyString(titleName)) {
                titleName = user.title;
            }
            nickname = user.nickname;
            userNameText.setText(nickname);
            UiUtils.bindText(userGroupText, officeImage, titleName, isDisplayOfficial);
        }

        // Shown only when the title is non-empty, the thread type is not 2 and the item has not
        // set hideTitle; the text is still set while it is hidden.
        boolean isTitleVisible = !StringUtils.isEmptyString(title) && internalListener.getThreadType() != 2 && !data.hideTitle;
        ViewUtils.setVisibilityState(titleText, isTitleVisible, false);
        ViewUtils.setClickListenerClearTag(titleText, headClickListener);
        // The stick tag is on when isStick is above 0 or when the listener asks for the index to
        // be shown.
        SpannableStringBuilder titleTags = androidx.savedstate.ThreadTitleTags.tags(
                internalListener.isHiddenThread(),
                internalListener.isStick() > 0 || internalListener.getShowIndex(),
                internalListener.isEssence(),
                internalListener.isSite(),
                internalListener.isHot());

        titleTags.append(StringUtils.toStringSafe(title));
        titleText.setText(titleTags);

        // With no host user the follow buttons and the name width keep whatever state they already
        // had.
        if (user == null) return;
        // A missing or non-numeric follow value counts as 0.
        int follow = StringUtils.parseIntOrDefault(user.follow, 0);
        boolean isFollow = user.getFollowValue();

        // Both follow buttons are hidden when the host is the logged-in user; otherwise exactly
        // one of them is shown, based on the follow flag.
        boolean isSelfAccessUser = SpManager.getUserSettings().getLoginUserId() == user.getAccessUserId();

        boolean followVisible = !isSelfAccessUser && !isFollow;
        ViewUtils.setVisibilityState(followText, followVisible, false);

        boolean followedVisible = !isSelfAccessUser && isFollow;

        ViewUtils.setVisibilityState(followedText, followedVisible, false);
        // A follow value of 1 gives btn_to_followed; any other value, including the default 0,
        // gives btn_to_followed_eachother.
        followedText.setText(follow == 1 ? R.string.btn_to_followed : R.string.btn_to_followed_eachother);


        // 计算距离
        int width = hostHeadLayout.getMeasuredWidth(); // 总距离
        // Uses sizes from the last measure pass. Example at density 1: 360 - 12 - 40 (avatar) - 8
        // - 62 (title 4 + 50 + 8) - 8 - 60 (follow) - 12 = 158.
        width -= DensityUtils.dpToPx(12.0F);
        width -= ViewUtils.isViewVisible(avatarImage) ? avatarImage.getMeasuredWidth() : 0; // 头像的距离
        width -= DensityUtils.dpToPx(8.0F);

        // 标题的占位
        int titleWidth = 0;
        // Space for the group title is reserved only when there is title text, with 4dp before it
        // and 8dp after it.
        if (!StringUtils.isEmptyString(titleName)) {
            titleWidth += DensityUtils.dpToPx(4.0F);
            titleWidth += InputUtils.measureTextWidth(userGroupText.getPaint(), titleName);
            titleWidth += DensityUtils.dpToPx(8.0F);
        }
        width -= titleWidth;

        width -= DensityUtils.dpToPx(8.0F);

        // 关注
        width -= ViewUtils.isViewVisible(followText) ? followText.getMeasuredWidth() : 0;
        // 已关注
        width -= ViewUtils.isViewVisible(followedText) ? followedText.getMeasuredWidth() : 0;
        width -= DensityUtils.dpToPx(12.0F);

        // Measured with the name view's own paint, so the result matches how the text is drawn.
        int textWidth = InputUtils.measureTextWidth(userNameText.getPaint(), nickname);

        // With 158 left, a 150px name needs 158, which is not more than 158, so it stays
        // WRAP_CONTENT; a 151px name gets a fixed width of 158.
        if (textWidth + DensityUtils.dpToPx(8.0F) > width) {
            userNameText.getLayoutParams().width = width;
        } else {
            userNameText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
