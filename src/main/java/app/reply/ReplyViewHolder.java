/*
 * Displays one reply row (author avatar, name and group, an info line, the reply text and the
 * title of the thread or special it belongs to) and routes taps to a ReplyActionListener or to the
 * user center. bind stores the reply, listener and position, fills the views and computes the
 * contentVisible and hasResourceLink flags. The shared click handler reads those same fields to
 * decide whether a tap on the row, content or title opens a thread or calls onReplyClick.
 * onPageShow re-runs bind with the stored values, so nothing is shown until a bind with a non-null
 * reply has happened.
 */
package app.reply;

import convert.BoolUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.html_parser.ElementHtmlUtils;

import app.click.ClickForwarder;
import app.text.StringUtils;
import app.ui.ViewUtils;

import ui.holder.BaseFragmentHolder;

public final class ReplyViewHolder extends BaseFragmentHolder {

    public final ImageView avatarView;
    public final ImageView officeView;
    public final TextView userNameView;
    public final TextView groupView;
    public final TextView contentView;
    public final TextView titleView;
    public final TextView extraView;
    public final TextView infoView;
    /**
     * True only when the last bind showed approved, non-deleted reply text; it gates taps on the
     * content view.
     */
    public boolean contentVisible;
    /**
     * Set at the end of a full bind; a later bind that returns early does not clear it.
     */
    public boolean isBound;
    /**
     * True when the title names a reachable thread or special; like contentVisible, it is reset at
     * the start of each bind, so an early return leaves both false.
     */
    public boolean hasResourceLink;
    public ThreadReplyItemData targetReply;
    public ReplyActionListener listener;
    public int position;

    public ReplyViewHolder(RecyclerView parent, boolean minHeight) {
        // minHeight picks the thin divider-line layout instead of the divider-area layout, and the
        // same flag toggles the iv_divider image below.
        super(parent, minHeight ? R.layout.item_view_reply_divider_line :
                R.layout.item_view_reply_divider_area);
        // One throttled forwarder serves all seven clickable views and tells them apart by
        // identity against the view fields assigned below.
        final ClickForwarder.ThrottledClickForwarder listener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {
                // A row tap opens the thread when resource.id is nonzero, otherwise calls
                // onReplyClick when specialId is nonzero; valueOrDefault treats a null id as 0, so
                // a resource with neither does nothing.
                if (v == itemView) {
                    if (null == targetReply || null == targetReply.resource) {
                        return;
                    }
                    if (BoolUtils.valueOrDefault(targetReply.resource.id, 0) != 0) {
                        if (null == ReplyViewHolder.this.listener) {
                            return;
                        }
                        ReplyViewHolder.this.listener.onThreadClick(targetReply);
                        return;
                    }
                    if (BoolUtils.valueOrDefault(targetReply.resource.specialId, 0) != 0) {
                        if (null != ReplyViewHolder.this.listener) {
                            ReplyViewHolder.this.listener.onReplyClick(targetReply);
                        }
                        return;
                    }
                    return;
                } else if (v == contentView) {
                    // contentVisible is only true after a bind with a non-null reply, so
                    // targetReply is set here; deleted or still-checking text does not react to
                    // taps.
                    if (!contentVisible || null == targetReply.resource) {
                        return;
                    }
                    if (BoolUtils.valueOrDefault(targetReply.resource.id, 0) != 0) {
                        if (null == ReplyViewHolder.this.listener) {
                            return;
                        }
                        ReplyViewHolder.this.listener.onThreadClick(targetReply);
                        return;
                    }
                    if (BoolUtils.valueOrDefault(targetReply.resource.specialId, 0) != 0) {
                        if (null != ReplyViewHolder.this.listener) {
                            ReplyViewHolder.this.listener.onReplyClick(targetReply);
                        }
                        return;
                    }
                    return;
                } else if (v == titleView) {
                    // hasResourceLink is true only when bind saw a non-null resource with a usable
                    // id or specialId, so the dispatch below can read resource.
                    if (!hasResourceLink) {
                        return;
                    }
                    if (!isBound) {
                        return;
                    }
                    if (BoolUtils.valueOrDefault(targetReply.resource.id, 0) != 0) {
                        if (null == ReplyViewHolder.this.listener) {
                            return;
                        }
                        ReplyViewHolder.this.listener.onThreadClick(targetReply);
                        return;
                    }
                    if (BoolUtils.valueOrDefault(targetReply.resource.specialId, 0) != 0) {
                        if (null != ReplyViewHolder.this.listener) {
                            ReplyViewHolder.this.listener.onReplyClick(targetReply);
                        }
                        return;
                    }
                    return;
                } else if (v == extraView) {
                    // Taps on the third text view are consumed with no action.
                    return;
                } else {
                    // Author taps open the user center for the reply's userId, passing this page's
                    // name and an empty string.
                    if (v == avatarView || v == userNameView || v == groupView) {
                        if (null == targetReply) {
                            return;
                        }
                        PageNavigator.openUserCenter(getActivity(), targetReply.userId, getPageName(),
                                "");
                        return;
                    }
                }
            }
        });

        avatarView = (ImageView) findView(R.id.iv_avatar);
        officeView = (ImageView) findView(R.id.iv_office);
        userNameView = (TextView) findView(R.id.tv_user_name);
        groupView = (TextView) findView(R.id.tv_user_group);
        contentView = (TextView) findView(R.id.tv_content_0);
        titleView = (TextView) findView(R.id.tv_content_1);
        extraView = (TextView) findView(R.id.tv_content_2);
        infoView = (TextView) findView(R.id.tv_infos);

        ViewUtils.setVisibilityState((ImageView) findView(R.id.iv_divider), minHeight, false);
        ViewUtils.setClickListenerClearTag(avatarView, listener);
        ViewUtils.setClickListenerClearTag(userNameView, listener);
        ViewUtils.setClickListenerClearTag(groupView, listener);
        ViewUtils.setClickListenerClearTag(itemView, listener);
        ViewUtils.setClickListenerClearTag(contentView, listener);
        ViewUtils.setClickListenerClearTag(titleView, listener);
        ViewUtils.setClickListenerClearTag(extraView, listener);
        // Each of the three text views gets an emoji filter whose listener does nothing.
        EmojiFilters.appendFilters(contentView, EmojiFilters.newEmojiFilterWithRect(contentView,
                EmojiDatasUtil.noopListener));
        EmojiFilters.appendFilters(titleView, EmojiFilters.newEmojiFilterWithRect(titleView,
                EmojiDatasUtil.noopListener));
        EmojiFilters.appendFilters(extraView, EmojiFilters.newEmojiFilterWithRect(extraView,
                EmojiDatasUtil.noopListener));
    }

    public final void bind(ThreadReplyItemData reply, int position,
                           ReplyActionListener listener) {
        // Reply, listener and position are stored before any check, so onPageShow and the click
        // handler see the latest values even when binding stops early.
        this.targetReply = reply;
        this.listener = listener;
        this.position = position;
        // Flags are reset first, so an early return below leaves content and title taps disabled.
        this.contentVisible = false;
        this.hasResourceLink = false;
        // A null reply, listener or user stops here, leaving the views with whatever they showed
        // before.
        if (null == targetReply) {
            return;
        }
        if (null == listener) {
            return;
        }
        if (null == targetReply.user) {
            return;
        }
        ImageLoadUtils.loadAvatar(getContext(), targetReply.user.avatar, avatarView);
        userNameView.setText(targetReply.user.nickname);
        UiUtils.bindText(groupView, officeView, targetReply.user.titleName, null !=
                targetReply.user.group && targetReply.user.group.isDisplayOfficial);

        // The info line is the creation time followed by text built from the reply's source.
        String info = targetReply.createdAt;
        info += MotionPhotoXmpUtil.buildFromSource(targetReply.source, true, false);
        infoView.setText(info);
        final TextView contentView = this.contentView;
        // Content and title are shown and the extra view hidden on every full bind, so a recycled
        // holder does not keep a previous row's visibility.
        ViewUtils.setVisibilityState(contentView, true, false);
        final TextView titleView = this.titleView;
        ViewUtils.setVisibilityState(titleView, true, false);
        ViewUtils.setVisibilityState(extraView, false, false);
        // Deletion is checked before approval; isTrue treats a null isApproved as not approved,
        // which shows the checking message.
        if (targetReply.isDeleted) {
            this.contentVisible = false;
            contentView.setText(R.string.msg_reply_deleted);
        } else if (BoolUtils.isTrue(targetReply.isApproved)) {
            this.contentVisible = true;
            // summaryText is preferred and an empty one falls back to the full content; either is
            // converted from HTML to plain text.
            String content = targetReply.summaryText;
            if (StringUtils.isEmptyString(content)) {
                content = targetReply.content;
            }
            contentView.setText(ElementHtmlUtils.htmlToText(content));
        } else {
            this.contentVisible = false;
            contentView.setText(R.string.msg_content_is_checking);
        }
        // Starts true and is cleared on each path that has no reachable target.
        boolean hasResourceLink = true;
        if (null != targetReply.resource) {
            if (BoolUtils.valueOrDefault(targetReply.resource.id, 0) != 0) {
                // Whether a thread title links depends on type: type 0 needs resource.isApproved
                // true, type 2 needs reviewState 1, and other types always link; e.g. type 2 with
                // reviewState 0 shows the checking text and disables the title tap.
                if ((0 == targetReply.type && !BoolUtils.isTrue(targetReply.resource.isApproved)) ||
                        (2 == targetReply.type && 1 != targetReply.resource.reviewState)) {
                    hasResourceLink = false;
                    titleView.setText(R.string.msg_content_is_checking);
                } else {
                    titleView.setText(targetReply.resource.title);
                }
            } else if (BoolUtils.valueOrDefault(targetReply.resource.specialId, 0) != 0) {
                // A special is titled as specialTitle, a dash, then categoryTitle, e.g.
                // "Topic-News", with each part passed through toStringSafe.
                titleView.setText(StringUtils.toStringSafe(targetReply.resource.specialTitle)
                        + "-" + StringUtils.toStringSafe(targetReply.resource
                                .categoryTitle));
            } else {
                // With neither id nor specialId nonzero, or with no resource at all, the title
                // shows the deleted-thread message and does not react to taps.
                hasResourceLink = false;
                titleView.setText(R.string.msg_thread_deleted);
            }
        } else {
            hasResourceLink = false;
            titleView.setText(R.string.msg_thread_deleted);
        }
        // The flag is stored only after the title text has been chosen.
        this.hasResourceLink = hasResourceLink;
        this.isBound = true;
    }

    @Override
    public final void onPageShow() {
        // Rebinds with the stored state to refresh the row when the page is shown again.
        bind(targetReply, position, listener);
    }
}
