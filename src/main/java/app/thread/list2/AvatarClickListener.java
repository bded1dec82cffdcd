/*
 * Opens the user centre for a thread row's author when an author view is tapped.
 * ThreadItemHolder.bind creates a new one at every bind with that row's user, so the target always
 * follows the item currently shown.
 */
package app.thread.list2;

import android.app.Activity;
import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.SimpleUser3;

import app.click.ClickForwarder;

public final class AvatarClickListener extends ClickForwarder.ThrottledClickListener {
    public final ThreadItemHolder owner;
    public final SimpleUser3 user;

    public AvatarClickListener(ThreadItemHolder owner, SimpleUser3 user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onThrottledClick(View view) {
        // A row whose item has no user ignores the tap.
        if (user == null) {
            return;
        }
        ThreadItemHolder threadItemHolder = AvatarClickListener.this.owner;
        Activity activity = threadItemHolder.getActivity();
        SimpleUser3 simpleUser3 = AvatarClickListener.this.user;
        PageNavigator.openUserCenter(activity, simpleUser3.getAccessUserId(), threadItemHolder.getPageName(), "");
    }
}
