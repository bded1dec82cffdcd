/*
 * Row holder for one selectable entry of the followed-users list, wrapping a UserOfAt. A tap flips
 * the inner User's C_selected flag and rebinds the row so its selected look updates. It then
 * reports the row and its new state to selectListener, which the adapter assigns before each bind.
 * bind fills the avatar, nickname, title with an official badge, and the Kuke level icon.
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
import com.leaf.net.response.beans.UserOfAt;

public final class AtUserViewHolder extends BaseFragmentHolder {
    /**
     * Set by bind, even to null; the click handler reads it, so a tap on a row that was never
     * bound, or was bound to null, does nothing.
     */
    public UserOfAt userOfAt;
    public SelectListener<UserOfAt> selectListener;
    public final View rootView;
    public final ImageView ivHead;
    public final ImageView ivOffice;
    public final ImageView ivKukeLevel;
    public final TextView tvNickname;
    public final TextView tvGroupName;

    public AtUserViewHolder(RecyclerView parent) {
        super(parent, R.layout.item_user_selectable);
        // The throttled listener flips the flag, rebinds, and only then notifies. The listener
        // therefore sees a row that already shows the new state.
        ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                UserOfAt current = userOfAt;
                if (current == null) {
                    return;
                }
                User user = current.getUser();
                if (user == null) {
                    return;
                }
                // Toggle: an unselected user becomes selected, and a selected one becomes
                // unselected.
                boolean selected = !user.isC_selected();
                user.setC_selected(selected);
                bind(userOfAt);
                SelectListener<UserOfAt> sListener = selectListener;
                if (sListener != null) {
                    sListener.onSelect(userOfAt, selected);
                }
            }
        };
        this.rootView = this.itemView;
        this.ivHead = (ImageView) findView(R.id.iv_head_item);
        this.ivOffice = (ImageView) findView(R.id.iv_office);
        this.ivKukeLevel = (ImageView) findView(R.id.iv_kuke_level);
        this.tvNickname = (TextView) findView(R.id.tv_nickname_item);
        this.tvGroupName = (TextView) findView(R.id.tv_group_name);
        ImageView ivSelector = (ImageView) findView(R.id.iv_selector);
        // The whole row is the click target.
        ViewUtils.setClickListenerClearTag(this.rootView, clickListener);
    }

    public void bind(UserOfAt data) {
        // Stored before the null checks, so binding null clears the row's data and turns later
        // taps into no-ops.
        this.userOfAt = data;
        if (data == null) {
            return;
        }
        User user = data.getUser();
        if (user == null) {
            return;
        }
        // The root view's selected state reflects C_selected, which the adapter recomputes before
        // each bind.
        this.rootView.setSelected(user.isC_selected());
        Group group = data.getGroup();
        ImageLoadUtils.loadAvatar(this.getContext(), user.avatar, this.ivHead);
        // A missing group counts as not official.
        boolean isOfficial = group != null ? group.isDisplayOfficial : false;
        String title = user.title;
        // An empty title falls back to titleName.
        if (StringUtils.isEmptyString(title)) {
            title = user.titleName;
        }
        StringUtils.toStringSafe(user.level);
        String name = user.nickname;
        this.tvNickname.setText(name);
        // bindText gets both the text view and the office icon, plus the official flag, to render
        // the group-name title.
        UiUtils.bindText(this.tvGroupName, this.ivOffice, title, isOfficial);
        UiUtils.setKukeIcon(user.getIqooLevel(), this.ivKukeLevel);
    }
}
