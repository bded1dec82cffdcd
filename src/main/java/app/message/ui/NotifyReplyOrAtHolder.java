/*
 * Renders one reply or mention notification row and routes its taps. The constructor looks up the
 * views and wires one throttled forwarder to the row, avatar, name, group, reply icon and three
 * content lines. A second forwarder with its own interval serves the praise icon, and each content
 * line gets an emoji filter. bindItem stores the callback and data, fills the header, then picks
 * which content lines show and what they say from type, isReply and isFirst. It records in the
 * clickable flags which lines hold live content, and the tap handlers read those flags and fields
 * at tap time.
 */
package app.message.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import convert.BoolUtils;
import app.click.ClickForwarder;
import app.notify.NotifyCallback;
import app.res.AppContext;
import app.span.style.EmojiImageSpan;
import app.text.StringUtils;
import toast.ToastUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.html_parser.ElementHtmlUtils;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.SimpleUserGroup;
import ui.holder.BaseFragmentHolder;

public final class NotifyReplyOrAtHolder extends BaseFragmentHolder {

    public final ImageView avatarView;
    public final TextView userNameText;
    public final ImageView officeIcon;
    public final TextView userGroupText;
    public final TextView firstContentText;
    public final TextView secondContentText;
    public final TextView thirdContentText;
    public final TextView infoText;
    public final ImageView repliesIcon;
    public final ImageView praiseIcon;
    public final ImageView praiseAnimIcon;
    public NotifyCallback listener;
    public NotifyThreadItemData notifyData;
    /**
     * Set by bindItem; the bind helpers return true only for approved, non-deleted content, and
     * the tap handler ignores a line whose flag is false.
     */
    public boolean firstClickable;
    public boolean secondClickable;
    public boolean thirdClickable;
    /**
     * True in the three-line layouts when the comment or reply line is live; it becomes the flag
     * passed when the second line is tapped, and it stays false in the two-line layouts.
     */
    public boolean anyClickable;

    public NotifyReplyOrAtHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_notify_reply_or_at);

        // One handler serves several views and tells them apart by identity against the stored
        // fields, so a view given this forwarder must match one of the branches or its taps are
        // ignored.
        ClickForwarder.ThrottledClickForwarder clickProxy = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A tap on the row opens the thread with false, while a tap on the first content
                // line passes true.
                if (v == itemView) {
                    if (notifyData == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.openNotifyThread(notifyData, false);
                    }
                } else if (v == firstContentText) {
                    if (!firstClickable) {
                        return;
                    }
                    if (listener != null) {
                        listener.openNotifyThread(notifyData, true);
                    }
                } else if (v == secondContentText) {
                    if (!secondClickable) {
                        return;
                    }
                    if (listener != null) {
                        // Passes anyClickable instead of a constant, so in the two-line layouts,
                        // where it is reset to false, this tap also passes false.
                        listener.openNotifyThread(notifyData, anyClickable);
                    }
                } else if (v == thirdContentText) {
                    if (!thirdClickable) {
                        return;
                    }
                    if (listener != null) {
                        listener.openNotifyThread(notifyData, false);
                    }
                } else if (v == avatarView || v == userNameText || v == userGroupText) {
                    if (notifyData == null) {
                        return;
                    }
                    // Avatar, name and group all open the notifying user's page from
                    // notifyData.userId; this path does not need a listener.
                    PageNavigator.openUserCenter(getActivity(), notifyData.userId, getPageName(), "");
                } else if (v == repliesIcon) {
                    if (notifyData == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.replyToNotify(notifyData);
                    }
                }
            }
        });

        // Praise gets its own forwarder so it can return its own throttle interval of 100 from
        // getThrottleInterval.
        ClickForwarder.ThrottledClickForwarder praiseClickProxy = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public int getThrottleInterval() {
                return 100;
            }

            @Override
            public void onThrottledClick(View v) {
                if (v == praiseIcon) {

                    if (notifyData == null) {
                        return;
                    }

                    // The thread check comes first, so a row whose thread and comment are both
                    // deleted shows only the thread message.
                    if (BoolUtils.isTrue(notifyData.threadIsDeleted)) {
                        ToastUtils.showToast("帖子已删除");
                        return;
                    }
                    if (BoolUtils.isTrue(notifyData.postIsDeleted) || BoolUtils.isTrue(notifyData.replyPostIsDeleted)) {
                        ToastUtils.showToast("评论已删除");
                        return;
                    }

                    if (listener != null) {
                        // The animation starts before the praise is sent, so the animation sees
                        // the views in their current state.
                        listener.playPraiseAnimation(praiseAnimIcon, praiseIcon, notifyData);
                        listener.praiseReply(NotifyReplyOrAtHolder.this, notifyData);
                    }
                }
            }
        });

        // The listeners above read these fields only when a click arrives, so assigning them after
        // the forwarders are built still works.
        avatarView = (ImageView) findView(R.id.iv_avatar);
        officeIcon = (ImageView) findView(R.id.iv_office);
        praiseIcon = (ImageView) findView(R.id.iv_praise);
        praiseAnimIcon = (ImageView) findView(R.id.iv_praise_anim);
        repliesIcon = (ImageView) findView(R.id.iv_replys);
        userNameText = (TextView) findView(R.id.tv_user_name);
        userGroupText = (TextView) findView(R.id.tv_user_group);
        firstContentText = (TextView) findView(R.id.tv_content_0);
        secondContentText = (TextView) findView(R.id.tv_content_1);
        thirdContentText = (TextView) findView(R.id.tv_content_2);
        infoText = (TextView) findView(R.id.tv_infos);

        ViewUtils.setClickListenerClearTag(avatarView, clickProxy);
        ViewUtils.setClickListenerClearTag(userNameText, clickProxy);
        ViewUtils.setClickListenerClearTag(userGroupText, clickProxy);
        ViewUtils.setClickListenerClearTag(itemView, clickProxy);
        ViewUtils.setClickListenerClearTag(praiseIcon, praiseClickProxy);
        ViewUtils.setClickListenerClearTag(repliesIcon, clickProxy);
        ViewUtils.setClickListenerClearTag(firstContentText, clickProxy);
        ViewUtils.setClickListenerClearTag(secondContentText, clickProxy);
        ViewUtils.setClickListenerClearTag(thirdContentText, clickProxy);

        // One no-op marker is shared, but each content line gets its own filter built for that
        // view and appended to its existing filters.
        EmojiImageSpan.Marker markerL = EmojiDatasUtil.noopListener;

        InputFilter firstFilter = EmojiFilters.newEmojiFilterWithRect(firstContentText, markerL);
        EmojiFilters.appendFilters(firstContentText, firstFilter);
        InputFilter secondFilter = EmojiFilters.newEmojiFilterWithRect(secondContentText, markerL);
        EmojiFilters.appendFilters(secondContentText, secondFilter);
        InputFilter thirdFilter = EmojiFilters.newEmojiFilterWithRect(thirdContentText, markerL);
        EmojiFilters.appendFilters(thirdContentText, thirdFilter);
    }

    /**
     * Converts postContent from HTML to text and wraps it in textFormatId unless the id is 0 or
     * the text is empty, then returns true. Deleted or unapproved comments get a fixed message and
     * false. Deleted is checked first, so a comment flagged both deleted and approved shows the
     * deleted message. notifyData must not be null.
     */
    public static boolean bindCommentText(TextView textView, NotifyThreadItemData notifyData, @StringRes int textFormatId) {
        CharSequence text;
        if (BoolUtils.isTrue(notifyData.postIsDeleted)) {
            textView.setText(R.string.msg_comment_deleted);
            return false;
        } else if (BoolUtils.isTrue(notifyData.postIsApproved)) {
            text = ElementHtmlUtils.htmlToText(notifyData.postContent);
            if (textFormatId != 0 && !StringUtils.isEmptyText(text)) {
                text = AppContext.getFormattedString(textFormatId, text);
            }
            textView.setText(text);
            return true;
        } else {
            textView.setText(R.string.msg_content_is_checking);
            return false;
        }
    }

    /**
     * Same pattern for the replied-to post, using the reply flags and content; the text is never
     * wrapped in a format string.
     */
    public static boolean bindReplyText(TextView textView, NotifyThreadItemData notifyData) {
        CharSequence text;
        if (BoolUtils.isTrue(notifyData.replyPostIsDeleted)) {
            textView.setText(R.string.msg_reply_deleted);
            return false;
        } else if (BoolUtils.isTrue(notifyData.replyPostIsApproved)) {
            text = ElementHtmlUtils.htmlToText(notifyData.replyPostContent);
            textView.setText(text);
            return true;
        } else {
            textView.setText(R.string.msg_content_is_checking);
            return false;
        }
    }

    /**
     * Same as bindCommentText except for the text it shows when the comment is deleted, which is
     * the reply-deleted string.
     */
    public static boolean bindCommentPrefixedText(TextView textView, NotifyThreadItemData notifyData, @StringRes int textFormatId) {
        CharSequence text;
        if (BoolUtils.isTrue(notifyData.postIsDeleted)) {
            textView.setText(R.string.msg_reply_deleted);
            return false;
        } else if (BoolUtils.isTrue(notifyData.postIsApproved)) {
            text = ElementHtmlUtils.htmlToText(notifyData.postContent);
            if (textFormatId != 0 && !StringUtils.isEmptyText(text)) {
                text = AppContext.getFormattedString(textFormatId, text);
            }
            textView.setText(text);
            return true;
        } else {
            textView.setText(R.string.msg_content_is_checking);
            return false;
        }
    }

    /**
     * The title is set as is, with no HTML conversion; deleted or unapproved threads get a fixed
     * message and false.
     */
    public static boolean bindThreadTitle(TextView textView, NotifyThreadItemData notifyData) {
        if (BoolUtils.isTrue(notifyData.threadIsDeleted)) {
            textView.setText(R.string.msg_thread_deleted);
            return false;
        } else if (BoolUtils.isTrue(notifyData.threadIsApproved)) {
            textView.setText(notifyData.threadTitle);
            return true;
        } else {
            textView.setText(R.string.msg_content_is_checking);
            return false;
        }
    }

    @Override
    public final void onPageShow() {
        bindItem(listener, notifyData);
    }

    /**
     * Stores the callback and data that the tap handlers use, even when data is null. On null it
     * returns before touching any view or flag, so the row keeps its previous text and clickable
     * flags.
     */
    public final void bindItem(NotifyCallback callback, NotifyThreadItemData notifyData) {
        this.notifyData = notifyData;
        this.listener = callback;
        if (notifyData == null) {
            return;
        }

        ImageLoadUtils.loadAvatar(getContext(), notifyData.userAvatar, avatarView);

        userNameText.setText(notifyData.nickname);

        boolean isOfficeUser = false;
        @Nullable SimpleUser2 user = notifyData.user;
        // The official badge needs both a user and its group, and then group.isDisplayOfficial
        // decides it; a missing user gives an empty group name.
        @Nullable SimpleUserGroup group = user != null ? user.group : null;
        if (group != null) {
            isOfficeUser = group.isDisplayOfficial;
        }

        String userGroupName = user != null ? user.titleName : "";
        UiUtils.bindText(userGroupText, officeIcon, userGroupName, isOfficeUser);

        boolean isLiked = BoolUtils.isTrue(notifyData.isLiked);
        // The selected state of the praise icon follows isLiked.
        praiseIcon.setSelected(isLiked);

        String typeRelated = "related";
        String typeName = notifyData.type;
        // Only the exact type "related" selects the mention layouts; a null or any other type
        // takes the reply layouts.
        boolean isRelated = StringUtils.equalsNullSafe(typeRelated, typeName);
        boolean isFirstPost = BoolUtils.isTrue(notifyData.isFirst);
        boolean isReply = BoolUtils.isTrue(notifyData.isReply);

        // Shows createdAt converted by string concatenation, with no date formatting.
        final String time = notifyData.createdAt + "";
        infoText.setText(time);

        // The formatted action text is built but not shown.
        if (isRelated) {
            AppContext.getFormattedString(R.string.msg_reply_action_to_at, notifyData.createdAt);
        } else if (isReply) {
            AppContext.getFormattedString(R.string.msg_reply_action_to_reply, notifyData.replyPostContent);
        } else {
            AppContext.getFormattedString(R.string.msg_reply_action_to_thread, notifyData.createdAt);
        }

        // Clears every flag and resets the visibility of all three lines first, so state from this
        // recycled holder's previous binding does not carry into the new layout.
        firstClickable = secondClickable = thirdClickable = anyClickable = false;
        ViewUtils.setVisibilityState(firstContentText, false, false);
        ViewUtils.setVisibilityState(secondContentText, false, false);
        ViewUtils.setVisibilityState(thirdContentText, false, false);
        // Mention layouts: with isReply the lines are comment, replied-to post and thread title.
        // With isFirst the first line is built from postContent but gated by the thread flags;
        // otherwise it is the comment and then the title. Example: type "related", isReply false,
        // isFirst true, thread approved, postContent "<p>hi</p>" gives line one as the at-format
        // string around "hi" and line two as the thread title.
        if (isRelated) {
            if (isReply) {
                ViewUtils.setVisibilityState(firstContentText, true, false);
                ViewUtils.setVisibilityState(secondContentText, true, false);
                ViewUtils.setVisibilityState(thirdContentText, true, false);

                firstClickable = bindCommentText(firstContentText, notifyData, R.string.msg_reply_action_to_at);
                secondClickable = bindReplyText(secondContentText, notifyData);
                thirdClickable = bindThreadTitle(thirdContentText, notifyData);
                anyClickable = firstClickable || secondClickable;
                // Returns early so the title binding after this if-chain does not overwrite the
                // second line, which already holds the replied-to post.
                return;
            } else if (isFirstPost) {
                ViewUtils.setVisibilityState(firstContentText, true, false);
                ViewUtils.setVisibilityState(secondContentText, true, false);
                ViewUtils.setVisibilityState(thirdContentText, false, false);

                // Here the thread flags, not the post flags, decide whether the first line is
                // shown, and its format is always the at-action string.
                if (BoolUtils.isTrue(notifyData.threadIsDeleted)) {
                    firstContentText.setText(R.string.msg_reply_deleted);
                    firstClickable = false;
                } else if (BoolUtils.isTrue(notifyData.threadIsApproved)) {
                    CharSequence text = ElementHtmlUtils.htmlToText(notifyData.postContent);
                    if (!StringUtils.isEmptyText(text)) {
                        text = AppContext.getFormattedString(R.string.msg_reply_action_to_at, text);
                    }
                    firstContentText.setText(text);
                    firstClickable = true;
                } else {
                    firstContentText.setText(R.string.msg_content_is_checking);
                    firstClickable = false;
                }

            } else {
                ViewUtils.setVisibilityState(firstContentText, true, false);
                ViewUtils.setVisibilityState(secondContentText, true, false);
                ViewUtils.setVisibilityState(thirdContentText, false, false);

                firstClickable = bindCommentPrefixedText(firstContentText, notifyData, R.string.msg_reply_action_to_at);
            }
            // Runs for both non-reply mention layouts, putting the thread title on the second
            // line.
            secondClickable = bindThreadTitle(secondContentText, notifyData);
        } else {
            // Reply notifications follow the same layouts but format the comment with the reply or
            // thread action string, and there is no isFirst case.
            if (isReply) {
                ViewUtils.setVisibilityState(firstContentText, true, false);
                ViewUtils.setVisibilityState(secondContentText, true, false);
                ViewUtils.setVisibilityState(thirdContentText, true, false);
                firstClickable = bindCommentText(firstContentText, notifyData, R.string.msg_reply_action_to_reply);
                secondClickable = bindReplyText(secondContentText, notifyData);
                thirdClickable = bindThreadTitle(thirdContentText, notifyData);
                anyClickable = firstClickable || secondClickable;
            } else {
                ViewUtils.setVisibilityState(firstContentText, true, false);
                ViewUtils.setVisibilityState(secondContentText, true, false);
                ViewUtils.setVisibilityState(thirdContentText, false, false);
                firstClickable = bindCommentPrefixedText(firstContentText, notifyData, R.string.msg_reply_action_to_thread);
                secondClickable = bindThreadTitle(secondContentText, notifyData);
            }
        }
    }
}
