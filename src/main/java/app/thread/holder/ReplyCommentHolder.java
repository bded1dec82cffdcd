/*
 * A comment row inside a reply. It holds author info, a praise button with a count, and a content
 * RecyclerView whose adapter is set elsewhere. Taps on the author's name, group or avatar go to
 * the listener as an avatar click with the comment's user. A praise tap sends this holder and the
 * comment, so the caller can call updateLikeState once the like state changes. Row taps and long
 * presses carry the bound reply and comment.
 */
package app.thread.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;

import app.activity.ActivityProvider.CommentCallback;

import app.click.ClickForwarder.ThrottledClickListener;
import app.text.StringUtils;
import app.ui.ViewUtils;

public final class ReplyCommentHolder extends ReplyItemHolder {
    public final RecyclerView contentList;
    public final ImageView avatar;
    public final ImageView praiseIcon;
    public final ImageView officeBadge;
    public final TextView userName;
    public final TextView userGroup;
    public final TextView hostBadge;
    public final View praiseButton;
    public final TextView praiseCount;
    public final TextView infoText;
    public CommentItemData comment;
    public CommentCallback callback;
    public ThreadCommentAdapter contentAdapter;

    public ReplyCommentHolder(ViewGroup container) {
        // Mode 2 is passed to the base holder, which takes a layout, a container and a mode.
        super(R.layout.item_view_thread_reply_comment_holder, container, 2);

        contentList = (RecyclerView) findView(R.id.recycler_comment_content);
        LinearLayoutManager manager = new LinearLayoutManager(container.getContext());
        // The content list needs a layout manager before any adapter can lay out its items.
        contentList.setLayoutManager(manager);
        avatar = (ImageView) findView(R.id.iv_avatar);
        praiseIcon = (ImageView) findView(R.id.iv_praise);
        officeBadge = (ImageView) findView(R.id.iv_office);
        userName = (TextView) findView(R.id.tv_user_name);
        userGroup = (TextView) findView(R.id.tv_user_group);
        hostBadge = (TextView) findView(R.id.tv_is_host);
        praiseButton = findView(R.id.l_btn_praise);
        praiseCount = (TextView) findView(R.id.tv_praise);
        infoText = (TextView) findView(R.id.tv_info);
        TextView tv_comment = (TextView) findView(R.id.tv_comment_content);
        // Input filters are installed on the plain comment text view, which is then turned off.
        // Visible content is shown through contentList.
        EmojiFilters.setFilterIfNotEmpty(tv_comment,
                new EmojiFilters.CombiningCharFilter(),
                EmojiFilters.newEmojiFilter(tv_comment, EmojiDatasUtil.noopListener)
        );
        ViewUtils.setVisibilityState(tv_comment, false, false);

        ThrottledClickListener mUserClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_avatar
                        || id == R.id.tv_user_group
                        || id == R.id.tv_user_name) {
                    // A tap needs a bound reply that has a user, plus a listener. When all are
                    // present, the comment's own user is what gets forwarded.
                    if (replyItem == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    if (null == replyItem.user) {
                        return;
                    }
                    listener.onReplyCommentAvatarClick(comment.user);
                }
            }
        };
        ThrottledClickListener mLikeClickListener = new ThrottledClickListener() {
            @Override
            public int getThrottleInterval() {
                // The praise button overrides the throttle interval with 100, so that repeated
                // like taps are accepted more closely together.
                return 100;
            }

            @Override
            public void onThrottledClick(View v) {
                int id = v.getId();
                if (id == R.id.l_btn_praise) {
                    if (comment == null) {
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                    listener.onCommentLikeClick(ReplyCommentHolder.this, comment);
                }
            }
        };

        ViewUtils.setClickListenerClearTag(userName, mUserClickListener);
        ViewUtils.setClickListenerClearTag(userGroup, mUserClickListener);
        ViewUtils.setClickListenerClearTag(avatar, mUserClickListener);
        ViewUtils.setClickListenerClearTag(praiseButton, mLikeClickListener);
    }

    @Override
    public void onReplyClick() {
        if (listener != null) {
            listener.onReplyItemClick(replyItem, comment, 3);
        }
    }

    @Override
    public void onReplyLongClick() {
        if (listener != null) {
            listener.onReplyItemLongClick(replyItem, comment);
        }
    }

    /**
     * Redraws the praise state from the bound comment's isLiked and likeCount. A negative count is
     * clamped to 0, and the count text is shown only when it is above zero. For example, −2
     * becomes "0" and is hidden, while 5 is shown as "5".
     */
    public void updateLikeState() {
        if (comment == null) {
            return;
        }
        boolean liked = comment.isLiked;
        praiseIcon.setImageResource(liked ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
        praiseButton.setSelected(comment.isLiked);
        int likes = comment.likeCount;
        if (likes <= 0) {
            likes = 0;
        }
        praiseCount.setText(StringUtils.toStringSafe(likes));
        ViewUtils.setVisibilityState(praiseCount, likes > 0, false);
    }
}
