/*
 * Loads a reply-action row's avatar and official badge once a user fetch completes, writing into
 * the avatar and badge views of the ReplyActionHolder it was built with. When no user is returned,
 * an empty avatar URL is loaded and the badge is hidden.
 */
package app.thread.holder;

import android.widget.ImageView;

import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.UserManager.UserFetchCallback;
import lifecycle.ActivityUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.utils.ImageLoadUtils;

public final class AvatarLoadCallback implements UserFetchCallback {
    public final ReplyActionHolder holder;

    public AvatarLoadCallback(ReplyActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(ResponsBean<UserOfMine> bean, UserOfMine user) {
        // The fetch can finish after the screen has begun closing, so the views are not touched
        // once the holder's context is finishing.
        if (ActivityUtils.isFinishing(holder.getContext())) {
            return;
        }
        ImageView iv_office = holder.officeBadge;
        ImageView iv_avatar = holder.avatar;
        if (null == user) {
            ImageLoadUtils.loadAvatar(holder.getContext(), "", iv_avatar);
            ViewUtils.setVisibilityState(iv_office, false, false);
        } else {
            ImageLoadUtils.loadAvatar(holder.getContext(), user.getAvatarUrl(), iv_avatar);
            // The badge shows only when the user's group has isDisplayOfficial set.
            ViewUtils.setVisibilityState(iv_office, user.getGroup().isDisplayOfficial, false);
        }
    }
}
