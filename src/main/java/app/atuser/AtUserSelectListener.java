/*
 * Keeps a user-selection dialog in step with each @ selection change. It adds or removes the
 * picked user in the dialog's selectedUsers map, asks every cached tab page to redraw, and then
 * rewrites the footer with the new count.
 */
package app.atuser;

import app.text.CollectionUtils;
import app.pager.CachingViewAdapter;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.UserOfAt;

import app.res.AppContext;

import ui.selector.AtSelector;

import java.util.ArrayList;
import java.util.HashMap;

public final class AtUserSelectListener implements AtSelector.OnAtSelectListener {

    public final UserSelectFragment dialog;
    public final UserSelectFragment.UserSelectorPagerAdapter items;

    public AtUserSelectListener(UserSelectFragment dialog, UserSelectFragment.UserSelectorPagerAdapter items) {
        this.dialog = dialog;
        this.items = items;
    }


    @Override
    public void onAtSelect(int action, Object user) {
        // The selector may pass either a UserOfAt wrapper, which is unwrapped to its User, or a
        // plain User.
        User mUser = null;
        if (user instanceof UserOfAt) {
            if (user != null) {
                mUser = ((UserOfAt) user).getUser();
            }
        } else if (user instanceof User) {
            mUser = (User) user;
        }
        UserSelectFragment dialog = this.dialog;
        // Action 0 deselects and any other value selects. The map is keyed by access user id, so
        // picking the same user twice keeps one entry.
        if (action == 0) {
            dialog.selectedUsers.remove(mUser.getAccessUserId());
        } else {
            dialog.selectedUsers.put(mUser.getAccessUserId(), mUser);
        }
        ArrayList<CachingViewAdapter.CachedViewHolder> mItems = items.items;
        int size = CollectionUtils.sizeOf(mItems);
        for (int index = 0; index < size; ++index) {
            ((UserSelectFragment.BaseUserTab) mItems.get(index).extra).refreshAdapter();
        }
        HashMap<Integer, User> selectedUsers = dialog.selectedUsers;
        // With three users selected the footer shows 3 and is enabled; with none it shows 0 and is
        // disabled.
        int count = selectedUsers == null ? 0 : selectedUsers.size();
        dialog.footerView.setText(AppContext.getFormattedString(R.string.btn_at_count, count));
        dialog.footerView.setEnabled(count > 0);
    }
}
