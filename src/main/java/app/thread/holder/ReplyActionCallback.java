package app.thread.holder;

import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.UserOfMine;

import app.api.UserInfoManager;

/**
 * Shows the signed-in user's avatar in the reply action bar once the user info is there.
 */
public final class ReplyActionCallback implements UserInfoManager.UserInfoCallback {
    public final ReplyActionHolder holder;

    public ReplyActionCallback(ReplyActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(UserOfMine userInfo) {
        ImageLoadUtils.loadAvatar(holder.getContext(), userInfo.getAvatarUrl(), holder.avatar);
    }
}
