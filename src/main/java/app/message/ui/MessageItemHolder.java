/*
 * Holds one row of the private-message list: avatar, group label, level and office icons, unread
 * count, name, message text and time. The class sets no text itself; the public user and message
 * fields are assigned from outside and read only when the user taps. A throttled forwarder shared
 * by the row, avatar, level and group views sends a row tap to the listener's openConversation and
 * a tap on the three profile views to the user center. A long press on the row calls
 * showPrivateMsg.
 */
package app.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.click.LongClickForwarder;
import app.notify.NotifyCallback;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.PrivateMsgItemData;
import com.leaf.net.response.beans.SimpleUser;

import ui.holder.BaseFragmentHolder;

public final class MessageItemHolder extends BaseFragmentHolder {

    /**
     * Read at event time, so a null value turns row taps and long presses into no-ops.
     */
    public NotifyCallback listener;
    public final ImageView avatarView;
    public final TextView groupView;
    public final ImageView levelView, officeView;
    public final TextView unreadCountView;
    public final TextView userNameView;
    public final TextView contentView;
    public final TextView timeView;

    /**
     * Both are read lazily by the click and long-click handlers; either may be null, and the
     * handlers check only user, not message.
     */
    public SimpleUser user;
    public PrivateMsgItemData message;

    public MessageItemHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_message);

        avatarView = (ImageView) findView(R.id.iv_avatar);
        groupView = (TextView) findView(R.id.tv_user_group);
        levelView = (ImageView) findView(R.id.iv_level);
        officeView = (ImageView) findView(R.id.iv_office);

        unreadCountView = (TextView) findView(R.id.tv_unread_count);
        userNameView = (TextView) findView(R.id.tv_user_name);
        contentView = (TextView) findView(R.id.tv_msg);
        timeView = (TextView) findView(R.id.tv_time);

        // The emoji filter is installed once in the constructor, which runs once per holder,
        // rather than each time the row is filled.
        EmojiFilters.setFilterIfNotEmpty(contentView,
                EmojiFilters.newEmojiFilterWithRect(contentView, EmojiDatasUtil.noopListener)
        );

        ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(
                new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Tapping the whole row passes the current message to openConversation,
                        // which may be null if nothing was assigned.
                        if (v == itemView) {
                            final NotifyCallback listener = MessageItemHolder.this.listener;
                            if (listener != null) {
                                listener.openConversation(message);
                            }
                        } else if (v == avatarView || v == groupView || v == levelView) {
                            if (user == null) return;
                            PageNavigator.openUserCenter(
                                    getActivity(),
                                    user.id,
                                    getPageName(),
                                    ""
                            );
                        }
                    }
                }
        );
        // Returning false when there is no listener leaves the long press unconsumed, so Android
        // falls back to its default handling. Returning true consumes it, which also stops the
        // ordinary click from firing after the long press.
        LongClickForwarder longForwarder = new LongClickForwarder();
        longForwarder.delegate = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final NotifyCallback listener = MessageItemHolder.this.listener;
                if (listener == null) return false;
                listener.showPrivateMsg(message);
                return true;
            }
        };
        // The row view gets both a click and a long-click listener; avatar, level and group share
        // the click forwarder. officeView gets neither, so taps on it do nothing here.
        ViewUtils.setClickListenerClearTag(itemView, clickListener);
        ViewUtils.setLongClickListenerClearTag(itemView, longForwarder);
        ViewUtils.setClickListenerClearTag(avatarView, clickListener);
        ViewUtils.setClickListenerClearTag(levelView, clickListener);
        ViewUtils.setClickListenerClearTag(groupView, clickListener);
    }
}
