/*
 * Binds the header of a single reply: avatar, name, group title with official badge, a host marker
 * and a like button with its count. bindData stores the item and listener, fills the views, then
 * calls updateLikeState, which can also be called on its own to refresh only the like display from
 * itemData.reply. Taps on the avatar, name or group pass the reply's user to onReplyAvatarClick.
 * The like button passes this holder and the reply to onReplyLikeClick, using its own throttle
 * interval.
 */
package app.thread.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.User;
import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.ReplyListener;
import app.listener.ThreadCallbacks;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;
import app.ui.ViewUtils;

public final class ReplyHeadHolder extends ReplyItemHolder {

    public final ImageView avatarImage;
    public final TextView nameText;
    public final TextView groupText;
    public final TextView hostText;
    public final View praiseButton;
    public final TextView praiseCountText;
    public final ImageView officeImage;
    public final ImageView praiseImage;

    public ReplyHeadHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_reply_head_holder, parent, 1);
        // Reads replyItem at tap time, so it always acts on the reply most recently stored by
        // bindData.
        ThrottledClickListener headClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.iv_avatar: // 头像
                    case R.id.tv_user_group:
                    case R.id.tv_user_name: { // 用户名
                        ThreadReplyItemData reply = replyItem;
                        if (reply == null) return;
                        User user = reply.user;
                        if (user == null) return;
                        ReplyListener internalListener = listener;
                        if (internalListener == null) return;
                        internalListener.onReplyAvatarClick(user);
                        return;
                    }
                }
            }
        };

        ThrottledClickListener praiseClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.l_btn_praise: { // 赞
                        if (replyItem == null) return;
                        ReplyListener internalListener = listener;
                        if (internalListener == null) return;
                        internalListener.onReplyLikeClick(ReplyHeadHolder.this, replyItem);
                        return;
                    }
                }
            }

            // Only the like button uses this interval of 100; the avatar and name taps keep the
            // listener's default.
            @Override
            public int getThrottleInterval() {
                return 100;
            }
        };

        avatarImage = (ImageView) findView(R.id.iv_avatar);
        nameText = (TextView) findView(R.id.tv_user_name);
        groupText = (TextView) findView(R.id.tv_user_group);
        hostText = (TextView) findView(R.id.tv_is_host);
        praiseButton = findView(R.id.l_btn_praise);
        praiseCountText = (TextView) findView(R.id.tv_praise);
        officeImage = (ImageView) findView(R.id.iv_office);
        praiseImage = (ImageView) findView(R.id.iv_praise);
        ImageView praiseAnmiImage = (ImageView) findView(R.id.iv_praise_anmi);

        ViewUtils.setClickListenerClearTag(nameText, headClickListener);
        ViewUtils.setClickListenerClearTag(groupText, headClickListener);
        ViewUtils.setClickListenerClearTag(avatarImage, headClickListener);
        ViewUtils.setClickListenerClearTag(praiseButton, praiseClickListener);
    }


    /**
     * The item and listener are stored before the null checks, so a null item still replaces the
     * old state. When the item has a reply, listener must be non-null because getHostUser is
     * called on it.
     */
    public final void bindData(ThreadDetailsState data, ThreadCallbacks listener) {
        itemData = data;
        this.listener = listener;
        if (data == null) return;

        ThreadReplyItemData item = data.reply;
        replyItem = item;
        if (item == null) return;

        User user = item.user;
        String avatarUrl = user == null ? null : user.avatar;
        ImageLoadUtils.loadAvatar(getContext(), avatarUrl, avatarImage);

        Group group = user == null ? null : user.group;
        // Unlike the host header, only the group flag decides the badge here.
        boolean isOfficial = group != null && group.isDisplayOfficial;
        String title = user == null ? null : user.titleName;
        StringUtils.toStringSafe(user == null ? null : user.levelName);
        String userName = user == null ? null : user.nickname;
        nameText.setText(userName);

        UiUtils.bindText(groupText, officeImage, title, isOfficial);


        // 0 stands for a missing user, which is why isHost also requires a non-zero id.
        int userId = user == null ? 0 : user.getAccessUserId();

        User hostUserInfo = listener.getHostUser();
        int hostAccessUserId = hostUserInfo == null ? 0 : hostUserInfo.getAccessUserId();

        // Example: a reply user of 15 with a host of 15 shows the marker; if both ids are 0 (both
        // users missing) the marker stays hidden.
        boolean isHost = userId != 0 && userId == hostAccessUserId;
        ViewUtils.setVisibilityState(hostText, isHost, false);

        updateLikeState();
    }


    /**
     * Reads the reply through itemData rather than replyItem, and returns early if either is null.
     */
    public final void updateLikeState() {
        ThreadDetailsState data = itemData;
        if (data == null) return;
        ThreadReplyItemData reply = data.reply;
        if (reply == null) return;

        boolean isLiked = reply.isLiked;
        praiseImage.setImageResource(isLiked ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
        // The selected state follows the liked flag, so selector drawables on the button match the
        // icon.
        praiseButton.setSelected(reply.isLiked);

        // Negative counts are clamped to 0, for example -3 becomes 0; the count view is then
        // hidden, though its text is still set to "0".
        int likes = reply.likeCount;
        likes = Math.max(likes, 0);

        boolean isThumbupVisible = likes > 0;
        TextView likesText = praiseCountText;

        ViewUtils.setVisibilityState(likesText, isThumbupVisible, false);
        likesText.setText(StringUtils.toStringSafe(likes));
    }


}
