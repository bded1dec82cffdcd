/*
 * Shows one "liked" or "favorited" notification: who acted, when, and up to three text lines for
 * the acted-on post, the reply it answered, and the enclosing thread or special. bind stores the
 * data and listener and fills the user header and time. For each notification type it chooses
 * which of contentView0 to contentView2 are visible and fills them through the static
 * bindPostText, bindSpecialText and bindThreadText helpers. It records in the four active flags
 * whether each line points at live, approved content. The shared click forwarder later reads those
 * flags, so a tap on a line whose target is deleted or under review does nothing.
 */
package app.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.notify.NotifyCallback;
import app.res.AppContext;
import app.text.StringUtils;
import app.ui.ViewUtils;

import convert.BoolUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.html_parser.ElementHtmlUtils;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.SimpleUserGroup;

import ui.holder.BaseFragmentHolder;

public final class NotifyPraiseHolder extends BaseFragmentHolder {

    public final ImageView avatarView, officeView;
    public final TextView userNameView, groupView;
    public final TextView contentView0, contentView1, contentView2;
    public final TextView infosView;

    public NotifyThreadItemDataNew notifyData;
    public NotifyCallback listener;

    /**
     * praiseActive gates taps on contentView0, replyActive on contentView1 and targetActive on
     * contentView2. bothActive is passed as the second argument of openNewNotifyThread when
     * contentView1 is tapped. Only bind writes these flags. A null notifyData, or a type other
     * than "liked" or "favorited", leaves the values from an earlier bind in place.
     */
    public boolean praiseActive;
    public boolean replyActive;
    public boolean targetActive;
    public boolean bothActive;

    public NotifyPraiseHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_notify_praise);

        avatarView = (ImageView) findView(R.id.iv_avatar);
        officeView = (ImageView) findView(R.id.iv_office);
        userNameView = (TextView) findView(R.id.tv_user_name);
        groupView = (TextView) findView(R.id.tv_user_group);
        contentView0 = (TextView) findView(R.id.tv_content_0);
        contentView1 = (TextView) findView(R.id.tv_content_1);
        contentView2 = (TextView) findView(R.id.tv_content_2);
        infosView = (TextView) findView(R.id.tv_infos);

        ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(
                new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // A tap on the whole row needs both data and a listener, and always opens
                        // with false.
                        if (v == itemView) {
                            if (notifyData == null) return;
                            final NotifyCallback listener = NotifyPraiseHolder.this.listener;
                            if (listener == null) return;
                            listener.openNewNotifyThread(notifyData, false);
                        } else if (v == contentView0) {
                            if (!praiseActive) return;
                            final NotifyCallback listener = NotifyPraiseHolder.this.listener;
                            if (listener != null) {
                                listener.openNewNotifyThread(notifyData, true);
                            }
                        } else if (v == contentView1) {
                            if (!replyActive) return;
                            final NotifyCallback listener = NotifyPraiseHolder.this.listener;
                            if (listener != null) {
                                listener.openNewNotifyThread(notifyData, bothActive);
                            }
                        } else if (v == contentView2) {
                            if (!targetActive) return;
                            if (notifyData == null) return;
                            // A post of type 3 with a special points to the special. Reaching it
                            // requires the special to be neither deleted nor unapproved. Every
                            // other case falls back to openNewNotifyThread.
                            if (notifyData.post != null && notifyData.post.type == 3
                                    && notifyData.special != null) {
                                if (BoolUtils.isTrue(notifyData.special.isDeleted)
                                        || !BoolUtils.isTrue(notifyData.special.isApproved)) {
                                    return;
                                }
                                final NotifyCallback listener = NotifyPraiseHolder.this.listener;
                                if (listener != null) {
                                    listener.openNotifySpecial(notifyData);
                                }
                            } else {
                                final NotifyCallback listener = NotifyPraiseHolder.this.listener;
                                if (listener == null) return;
                                listener.openNewNotifyThread(notifyData, false);
                            }
                        } else if (v == avatarView || v == userNameView || v == groupView) {
                            // Avatar, name and group taps open the actor's profile through
                            // getAccessUserId. officeView is not registered, so tapping it opens
                            // nothing.
                            if (notifyData == null || notifyData.user == null) return;
                            PageNavigator.openUserCenter(getActivity(), notifyData.user.getAccessUserId(),
                                    getPageName(), ""
                            );
                        }
                    }
                }
        );
        ViewUtils.setClickListenerClearTag(avatarView, clickForwarder);
        ViewUtils.setClickListenerClearTag(userNameView, clickForwarder);
        ViewUtils.setClickListenerClearTag(groupView, clickForwarder);
        ViewUtils.setClickListenerClearTag(itemView, clickForwarder);
        ViewUtils.setClickListenerClearTag(contentView0, clickForwarder);
        ViewUtils.setClickListenerClearTag(contentView1, clickForwarder);
        ViewUtils.setClickListenerClearTag(contentView2, clickForwarder);
        // Each content line gets an emoji filter appended once, here in the constructor, not on
        // every bind.
        EmojiFilters.appendFilters(
                contentView0, EmojiFilters.newEmojiFilterWithRect(contentView0, EmojiDatasUtil.noopListener)
        );
        EmojiFilters.appendFilters(
                contentView1, EmojiFilters.newEmojiFilterWithRect(contentView1, EmojiDatasUtil.noopListener)
        );
        EmojiFilters.appendFilters(
                contentView2, EmojiFilters.newEmojiFilterWithRect(contentView2, EmojiDatasUtil.noopListener)
        );
    }

    /**
     * With a non-zero res, the line shows that fixed string and returns true; data is not read at
     * all. With res 0, data must be non-null. A null or deleted post shows msg_reply_deleted, and
     * an unapproved post shows msg_content_is_checking; both return false. Otherwise the post's
     * HTML content is shown as plain text and the method returns true. Example: res 0 and
     * post.isDeleted true gives msg_reply_deleted and false.
     */
    public static boolean bindPostText(TextView textView, NotifyThreadItemDataNew data, int res) {
        final CharSequence text;
        if (res != 0) {
            text = AppContext.getString2(res);
        } else {
            if (data.post == null) {
                textView.setText(R.string.msg_reply_deleted);
                return false;
            }
            if (BoolUtils.isTrue(data.post.isDeleted)) {
                textView.setText(R.string.msg_reply_deleted);
                return false;
            }
            if (!BoolUtils.isTrue(data.post.isApproved)) {
                textView.setText(R.string.msg_content_is_checking);
                return false;
            }

            text = ElementHtmlUtils.htmlToText(data.post.content);
        }
        textView.setText(text);
        return true;
    }

    /**
     * A null data returns false without touching the view, so the view keeps its earlier text. A
     * missing special is shown with the same text as a deleted one. Anything BoolUtils.isTrue does
     * not accept as true for isApproved counts as under review.
     */
    public static boolean bindSpecialText(TextView textView, NotifyThreadItemDataNew data) {
        if (data == null) return false;
        if (data.special == null) {
            textView.setText(R.string.msg_thread_deleted);
            return false;
        }
        if (BoolUtils.isTrue(data.special.isDeleted)) {
            textView.setText(R.string.msg_thread_deleted);
            return false;
        }
        if (!BoolUtils.isTrue(data.special.isApproved)) {
            textView.setText(R.string.msg_content_is_checking);
            return false;
        }

        textView.setText(data.special.title);
        return true;
    }

    /**
     * The first non-null of thread, active and feedback is used. Example: thread null and active
     * set shows active's title, even if feedback is also set. Null data returns false and leaves
     * the view unchanged.
     */
    public static boolean bindThreadText(TextView textView, NotifyThreadItemDataNew data) {
        if (data == null) return false;
        final NotifyThreadItemDataNew.Thread thread;
        if (data.thread != null) {
            thread = data.thread;
        } else if (data.active != null) {
            thread = data.active;
        } else {
            thread = data.feedback;
        }
        if (thread == null) {
            textView.setText(R.string.msg_thread_deleted);
            return false;
        }
        if (BoolUtils.isTrue(thread.isDeleted)) {
            textView.setText(R.string.msg_thread_deleted);
            return false;
        }
        if (!BoolUtils.isTrue(thread.isApproved)) {
            textView.setText(R.string.msg_content_is_checking);
            return false;
        }

        textView.setText(thread.title);
        return true;
    }

    /**
     * The fields are assigned before the null check, so a null notifyData still clears the click
     * target. The visible views then keep their earlier content.
     */
    public final void bind(
            NotifyCallback listener,
            NotifyThreadItemDataNew notifyData
    ) {
        this.notifyData = notifyData;
        this.listener = listener;
        if (notifyData == null) return;

        final SimpleUser2 user = notifyData.user;
        // With no user, the avatar, name and group views are left as an earlier bind set them.
        if (user != null) {
            ImageLoadUtils.loadAvatar(getContext(), user.avatar, avatarView);
            userNameView.setText(user.nickname);
            final SimpleUserGroup group = user.group;
            // The office icon is requested only when the user has a group whose isDisplayOfficial
            // is set.
            final boolean displayOffice = group != null && group.isDisplayOfficial;
            UiUtils.bindText(
                    groupView, officeView, user.titleName, displayOffice
            );
        }

        // createdAt is shown as its plain string form, with no date formatting.
        final String desc = notifyData.createdAt + "";
        infosView.setText(desc);

        // equalsNullSafe means a null type matches neither branch, so nothing below runs and the
        // flags keep their old values.
        if (StringUtils.equalsNullSafe("liked", notifyData.type)) {
            //赞了帖子
            //点赞;
            final boolean liked = notifyData.likedType == 0;

            // Every flag is reset and every line hidden first. A return on a null post therefore
            // leaves the row with no content lines and no active taps.
            praiseActive = false;
            replyActive = false;
            targetActive = false;
            bothActive = false;
            ViewUtils.setVisibilityState(contentView0, false, false);
            ViewUtils.setVisibilityState(contentView1, false, false);
            ViewUtils.setVisibilityState(contentView2, false, false);

            if (liked) {
                if (notifyData.post == null) return;
                final boolean isComment = BoolUtils.isTrue(notifyData.post.isComment);
                final boolean isBarHighSetting = notifyData.post.type == 3;
                if (isComment) {
                    ViewUtils.setVisibilityState(contentView0, true, false);
                    ViewUtils.setVisibilityState(contentView1, true, false);
                    ViewUtils.setVisibilityState(contentView2, true, false);

                    praiseActive = bindPostText(contentView0, notifyData, R.string.msg_praise_reply);

                    //校验reply
                    if (notifyData.post.replyPost == null || BoolUtils.isTrue(notifyData.post.replyPost.isDeleted)) {
                        contentView1.setText(R.string.msg_reply_deleted);
                        replyActive = false;
                    } else if (BoolUtils.isTrue(notifyData.post.replyPost.isApproved)) {
                        contentView1.setText(ElementHtmlUtils.htmlToText(notifyData.post.replyPost.content));
                        replyActive = true;
                    } else {
                        contentView1.setText(R.string.msg_content_is_checking);
                        replyActive = false;
                    }

                    targetActive = isBarHighSetting
                            ? bindSpecialText(contentView2, notifyData)
                            : bindThreadText(contentView2, notifyData);

                    // bindPostText with a non-zero res always returns true, so here bothActive
                    // ends up equal to replyActive.
                    bothActive = praiseActive && replyActive;
                } else {
                    ViewUtils.setVisibilityState(contentView0, true, false);
                    ViewUtils.setVisibilityState(contentView1, true, false);
                    ViewUtils.setVisibilityState(contentView2, true, false);

                    praiseActive = bindPostText(contentView0, notifyData, R.string.msg_praise_reply);
                    replyActive = bindPostText(contentView1, notifyData, 0);

                    targetActive = isBarHighSetting
                            ? bindSpecialText(contentView2, notifyData)
                            : bindThreadText(contentView2, notifyData);

                    bothActive = praiseActive && replyActive;
                }
            } else {
                ViewUtils.setVisibilityState(contentView0, true, false);
                ViewUtils.setVisibilityState(contentView1, true, false);
                ViewUtils.setVisibilityState(contentView2, false, false);

                praiseActive = bindPostText(contentView0, notifyData, R.string.msg_praise_thread);
                replyActive = bindThreadText(contentView1, notifyData);
            }
        } else if (StringUtils.equalsNullSafe("favorited", notifyData.type)) {
            //收藏了帖子

            ViewUtils.setVisibilityState(contentView0, true, false);
            ViewUtils.setVisibilityState(contentView1, true, false);
            ViewUtils.setVisibilityState(contentView2, false, false);
            contentView0.setText(AppContext.getString2(R.string.msg_favorite_thread));

            praiseActive = true;
            replyActive = bindThreadText(contentView1, notifyData);
            targetActive = false;
            bothActive = false;
        }
    }

    /**
     * Rebinding with the stored listener and data refreshes every view from the same objects when
     * the page is shown again.
     */
    @Override
    public final void onPageShow() {
        bind(listener, notifyData);
    }
}
