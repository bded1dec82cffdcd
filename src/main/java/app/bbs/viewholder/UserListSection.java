/*
 * Horizontal user strip built on a RecyclerView: setUsers stores the list, shows or hides the
 * view, and hands the list to a lazily created UserAdapter. The adapter wraps each user as a
 * type-0 item, creates a UserViewHolder for that type and a placeholder for any other, then binds
 * avatar, name, title, online flag and dividers. Each UserViewHolder owns a UserClickListener that
 * reads the holder's current user when clicked, so recycled rows open whichever user they show at
 * that moment.
 */
package app.bbs.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.SimpleUser3;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import viewholder.BaseViewHolder;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import app.item.model.ItemViewTypeData;
import placeholder.PlaceholderHolder;
import app.ui.ViewUtils;
import app.text.CollectionUtils;

public final class UserListSection extends RecyclerContainerHolder {
    public UserAdapter adapter;
    public List<SimpleUser3> users;

    /**
     * The adapter is created on first call and given this section's size and tag callbacks before
     * being attached.
     */
    public final void setUsers(List<SimpleUser3> users) {
        final List<SimpleUser3> oldList = this.users;
        this.users = users;
        final boolean isEmpty = CollectionUtils.isEmptyCollection(users);
        // Hidden for a null or empty list; the adapter is still created in that case.
        ViewUtils.setVisibilityState(recyclerView, !isEmpty, false);
        if (adapter == null) {
            adapter = new UserAdapter();
            adapter.setSizeCallback(sizeCallback);
            adapter.setTagForUICallback(tagForUICallback);
            recyclerView.setAdapter(adapter);
        }
        // Compares by reference, so passing the same list instance again does not resubmit it,
        // even if its contents changed.
        if (oldList != users) {
            adapter.setData(users, true, null);
        }
    }

    public UserListSection(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public static final class UserAdapter extends SimpleAdapter {
        @Override
        public final void bindHolder(final RecyclerView.ViewHolder holder, final int position) {
            final BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.sizeCallback = sizeCallback;
            viewHolder.tagForUICallback = tagForUICallback;
            final ItemViewTypeData<SimpleUser3> item = (ItemViewTypeData<SimpleUser3>) getItem(position);
            if (item.itemType == 0) {
                final UserViewHolder userViewHolder = (UserViewHolder) holder;
                userViewHolder.user = item.itemData;
                // A null user leaves the row's views as they were, and the null field makes clicks
                // on it do nothing.
                if (userViewHolder.user != null) {
                    ImageLoadUtils.loadAvatar(userViewHolder.getContext(), userViewHolder.user.avatar, userViewHolder.avatarView);
                    userViewHolder.nameText.setText(userViewHolder.user.nickname);
                    UiUtils.bindText(userViewHolder.groupText, userViewHolder.officeIcon, userViewHolder.user.titleName, userViewHolder.user.isDisplayOfficial());
                    ViewUtils.setVisibilityState(userViewHolder.onlineIcon, userViewHolder.user.isOnline, false);
                    // Only the first row shows a left divider, and the right divider is always
                    // hidden, so dividers appear between rows without a trailing one.
                    ViewUtils.setVisibilityState(userViewHolder.leftDivider, position == 0, false);
                    ViewUtils.setVisibilityState(userViewHolder.rightDivider, false, false);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new UserViewHolder(parent);
                default:
                    return new PlaceholderHolder(parent);
            }
        }

        @Override
        public final List buildItems(Object list) {
            final List<SimpleUser3> userList = (List<SimpleUser3>) list;
            final List<Object> items = new ArrayList<>();
            for (int i = 0, size = CollectionUtils.sizeOf(userList); i < size; i += 1) {
                final ItemViewTypeData<SimpleUser3> data = new ItemViewTypeData(0);
                data.itemData = userList.get(i);
                items.add(data);
            }
            return items;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }
    }

    public static final class UserViewHolder extends BaseFragmentHolder {
        public final ImageView avatarView;
        public final ImageView officeIcon;
        public final ImageView onlineIcon;
        public final TextView nameText;
        public final TextView groupText;
        public final View leftDivider;
        public final View rightDivider;
        public SimpleUser3 user;

        public UserViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_view_find_user_item);
            avatarView = (ImageView) findView(R.id.iv_avatar);
            officeIcon = (ImageView) findView(R.id.iv_office);
            onlineIcon = (ImageView) findView(R.id.iv_flag_online);
            nameText = (TextView) findView(R.id.tv_user_name);
            groupText = (TextView) findView(R.id.tv_user_group);
            leftDivider = findView(R.id.iv_divider_left);
            rightDivider = findView(R.id.iv_divider_right);
            // Attached once per holder; it reads user at click time rather than capturing it, so
            // rebinding does not require a new listener.
            itemView.setOnClickListener(new UserClickListener(this));
        }

    }

}
