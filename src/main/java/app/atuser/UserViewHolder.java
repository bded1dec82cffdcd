/*
 * Row holder for a plain User in the same selectable layout as AtUserViewHolder. A tap flips
 * C_selected and rebinds the row so its selected look updates. It then reports the user and new
 * state to selectListener, which the adapter sets before each bind. bind fills the avatar,
 * nickname, title with official badge, and Kuke level icon. A null bind is ignored and keeps the
 * previously bound user.
 */
package app.atuser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import ui.selector.SelectListener;
import app.text.StringUtils;
import app.ui.ViewUtils;
import ui.holder.BaseFragmentHolder;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.User;

public final class UserViewHolder extends BaseFragmentHolder {
    /**
     * The last non-null user bound; the click handler reads it, so a tap before any bind does
     * nothing.
     */
    public User user;
    public SelectListener<User> selectListener;
    public final View rootView;
    public final ImageView ivHead;
    public final TextView tvNickname;
    public final TextView tvGroupName;
    public final ImageView ivOffice;
    public final ImageView ivKukeLevel;

    public UserViewHolder(RecyclerView parent) {
        super(parent, R.layout.item_user_selectable);
        // The flag is flipped and the row rebound before the listener hears of it, so the row
        // already shows the new state.
        ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                User current = user;
                if (current == null) {
                    return;
                }
                boolean selected = !current.isC_selected();
                user.setC_selected(selected);
                bind(user);
                SelectListener<User> sListener = selectListener;
                if (sListener != null) {
                    sListener.onSelect(user, selected);
                }
            }
        };
        this.rootView = this.itemView;
        this.ivHead = (ImageView) findView(R.id.iv_head_item);
        this.tvNickname = (TextView) findView(R.id.tv_nickname_item);
        this.tvGroupName = (TextView) findView(R.id.tv_group_name);
        this.ivOffice = (ImageView) findView(R.id.iv_office);
        this.ivKukeLevel = (ImageView) findView(R.id.iv_kuke_level);
        ImageView ivSelector = (ImageView) findView(R.id.iv_selector);
        ViewUtils.setClickListenerClearTag(this.rootView, clickListener);
    }

    public void bind(User data) {
        if (data == null) {
            return;
        }
        this.user = data;
        // The root view's selected state mirrors C_selected, which the adapter resets from
        // selectedUsers on each bind.
        this.rootView.setSelected(data.isC_selected());
        ImageLoadUtils.loadAvatar(this.getContext(), data.avatar, this.ivHead);
        Group group = data.group;
        // A missing group counts as not official.
        boolean isOfficial = group != null ? group.isDisplayOfficial : false;
        String title = data.title;
        // An empty title falls back to titleName.
        if (StringUtils.isEmptyString(title)) {
            title = data.titleName;
        }
        if (StringUtils.isEmptyString(title)) {
            title = data.titleName;
        }
        StringUtils.toStringSafe(data.level);
        String name = data.nickname;
        this.tvNickname.setText(name);
        // bindText takes the title, the office icon and the official flag together to render the
        // group line.
        UiUtils.bindText(this.tvGroupName, this.ivOffice, title, isOfficial);
        UiUtils.setKukeIcon(data.getIqooLevel(), this.ivKukeLevel);
    }
}
