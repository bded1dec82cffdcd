/*
 * Throttled click handler for a user row: when the holder has a user bound, it opens that user's
 * center page with their access id and the holder's page name, otherwise it does nothing.
 */
package app.bbs.viewholder;

import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;

import app.click.ClickForwarder;

public final class UserClickListener extends ClickForwarder.ThrottledClickListener {
    public final UserListSection.UserViewHolder holder;

    public UserClickListener(UserListSection.UserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View view) {
        if (holder.user == null)
            return;
        PageNavigator.openUserCenter(holder.getActivity(), holder.user.getAccessUserId(), holder.getPageName(), "");
    }
}
