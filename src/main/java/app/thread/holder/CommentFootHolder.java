/*
 * Renders the comment block under a thread reply. It merges the reply's new comments ahead of its
 * stored comments, then shows either the first three or all of them. The rows come from a pool of
 * nested comment holders that grows as needed and hides any leftovers. bindComments stores the
 * state, listener and expanded flag it was given, so the shared click listener can rebind with the
 * same inputs. Tapping the more link switches the reply to all mode and then either rebinds
 * locally, when loaded comments were cut off, or asks the listener for more; tapping the collapse
 * link leaves all mode and rebinds.
 */
package app.thread.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ThreadCallbacks;
import app.click.ClickForwarder;
import app.thread.ThreadDetailsState;
import density.DensityUtils;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.vote.VoteContentSupplier;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public final class CommentFootHolder extends ReplyItemHolder {
    public final TextView infoText;
    public final TextView lastThreeText;
    public final TextView moreCommentsText;
    public final ViewGroup commentContainer;
    /**
     * Pool of ReplyCommentHolder rows, in the same order as their views in commentContainer; it
     * only grows, and rows beyond the current comment count are hidden rather than removed.
     */
    public final ArrayList commentViewHolders = new ArrayList();
    /**
     * Size of the merged comment list from the last bind; the more-link handler compares it with
     * shownCount to choose between a local rebind and asking the listener.
     */
    public int totalCount;
    /**
     * Rows shown after the last bind: every loaded comment in all mode, otherwise at most three.
     */
    public int shownCount;
    public final View dividerView;
    /**
     * Expanded flag from the last bind, reused when a click triggers a rebind.
     */
    public boolean expandedMode;

    public CommentFootHolder(RecyclerView recyclerView) {
        super(R.layout.item_view_thread_reply_foot_holder, recyclerView, 1);
        final ClickForwarder.ThrottledClickListener moreListener = new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                // All mode is set first so the rebind below, or a later one after the listener
                // loads more, shows every comment. Example: with 5 loaded and 3 shown it rebinds
                // locally; with 5 loaded and 5 shown it goes to the listener.
                if (view == moreCommentsText) {
                    replyItem.setC_allmode(true);
                    if (shownCount < totalCount) {
                        bindComments(itemData, listener, expandedMode);
                    } else if (listener != null) {
                        listener.onReplyMoreCommentClick(CommentFootHolder.this, replyItem);
                    }
                } else if (view == lastThreeText) {
                    // Reading the flag before clearing it lets a tap while already collapsed
                    // return without a redundant rebind.
                    boolean isAllmode = replyItem.isC_allmode();
                    replyItem.setC_allmode(false);
                    if (!isAllmode) {
                        return;
                    } else {
                        bindComments(itemData, listener, expandedMode);
                    }
                }
            }
        };
        this.infoText = (TextView) findView(R.id.tv_info);
        TextView threadText = (TextView) findView(R.id.tv_thread);
        this.lastThreeText = (TextView) findView(R.id.tv_last_three);
        this.moreCommentsText = (TextView) findView(R.id.tv_more_comments);
        this.commentContainer = (ViewGroup) findView(R.id.l_commend_container);
        this.dividerView = findView(R.id.iv_divider);
        ViewUtils.setClickListenerClearTag(moreCommentsText, moreListener);
        ViewUtils.setClickListenerClearTag(lastThreeText, moreListener);
    }

    @Override
    public final void release() {
    }

    public final void bindComments(final ThreadDetailsState itemData, final ThreadCallbacks listener, final boolean isExpandedPage) {
        expandedMode = isExpandedPage;
        this.itemData = itemData;
        this.listener = listener;
        // The fields above are stored even when the state or its reply is null, and in that case
        // the views keep their previous content.
        if (itemData == null) return;
        replyItem = itemData.reply;
        if (replyItem == null) return;

        // New comments go first, so in collapsed mode they take the three visible slots ahead of
        // stored comments.
        ArrayList allComments = new ArrayList();
        List<CommentItemData> c_newComments = replyItem.getC_new_comments();
        if (!CollectionUtils.isEmptyCollection(c_newComments)) {
            allComments.addAll(c_newComments);
        }
        List<CommentItemData> c_comments_1 = replyItem.getC_comments();
        // When the stored list is empty the reply is asked to rebuild it, and the list is then
        // read again before merging.
        if (CollectionUtils.isEmptyCollection(c_comments_1)) {
            replyItem.toC_comments();
            c_comments_1 = replyItem.getC_comments();
        }
        allComments.addAll(c_comments_1);
        ArrayList showComments = new ArrayList();
        boolean c_allmode = replyItem.isC_allmode();
        if (c_allmode) {
            showComments.addAll(allComments);
        } else {
            // The cap uses the merged size, so two comments give two rows and an empty list gives
            // none.
            showComments.addAll(allComments.subList(0, Math.min(3, CollectionUtils.sizeOf(allComments))));
        }
        int lastThreeCount = CollectionUtils.sizeOf(replyItem.lastThreeComments);
        shownCount = CollectionUtils.sizeOf(showComments);
        totalCount = CollectionUtils.sizeOf(allComments);
        int replyCount = replyItem.replyCount;
        // The more link needs at least three entries in lastThreeComments and a reply count above
        // the rows shown. Its text counts comments not yet loaded: replyCount 10 with 4 loaded
        // shows 6.
        boolean showMoreFootText = lastThreeCount >= 3 && replyCount > shownCount;
        if (showMoreFootText)
            moreCommentsText.setText(AppContext.getFormattedString(R.string.msg_more_reply_comment_with_count, replyCount - totalCount));
        ViewUtils.setVisibilityState(moreCommentsText, showMoreFootText, false);
        // The collapse link shows only in all mode when there are more comments than the
        // collapsed cap.
        ViewUtils.setVisibilityState(lastThreeText, c_allmode && totalCount > 3, false);
        // With nothing to show, the whole container is hidden and the pooled rows keep their old
        // content.
        if (CollectionUtils.isEmptyCollection(showComments)) {
            ViewUtils.setVisibilityState(commentContainer, false, false);
        } else {
            ViewUtils.showView(commentContainer);
            int commentsCount = CollectionUtils.sizeOf(showComments);

            // Creates only the missing rows: with 2 pooled and 5 to show, three new rows are added
            // to both the container and the pool.
            for (int commentSize = CollectionUtils.sizeOf(commentViewHolders); commentSize < commentsCount; ++commentSize) {
                ReplyCommentHolder replyCommentHolder = new ReplyCommentHolder(commentContainer);
                replyCommentHolder.sizeCallback = sizeCallback;
                replyCommentHolder.tagForUICallback = tagForUICallback;
                commentContainer.addView(replyCommentHolder.itemView);
                commentViewHolders.add(replyCommentHolder);
            }

            int holdersSize = CollectionUtils.sizeOf(commentViewHolders);

            for (int i = 0; i < holdersSize; ++i) {
                ReplyCommentHolder holder = (ReplyCommentHolder) commentViewHolders.get(i);
                // Rows past the shown count are hidden, not removed, so collapsing from 8 to 3
                // hides five.
                if (i < commentsCount) {
                    ViewUtils.showView(holder.itemView);
                    CommentItemData commentItemData = (CommentItemData) showComments.get(i);
                    // Callbacks and shared state are copied onto each visible row on every bind,
                    // because reused rows may still carry values from an earlier reply.
                    holder.sizeCallback = sizeCallback;
                    holder.tagForUICallback = tagForUICallback;
                    ThreadCallbacks holderListener = this.listener;
                    holder.itemData = itemData;
                    holder.listener = holderListener;
                    holder.replyItem = itemData.reply;
                    holder.comment = commentItemData;
                    if (commentItemData != null) {
                        CommentItemData.UserOfComment user = commentItemData.user;
                        if (user != null) {
                            // The host id falls back to 0 when there is no listener or host user;
                            // the userId != 0 check keeps a zero id from counting as the host.
                            int hostUserId = holderListener != null && holderListener.getHostUser() != null
                                    ? holderListener.getHostUser().getAccessUserId() : 0;
                            int userId = user.id;
                            boolean isHost = userId != 0 && userId == hostUserId;
                            ImageLoadUtils.loadAvatar(holder.getContext(), user.avatar, holder.avatar);
                            CommentItemData.Group groups = user.groups;
                            boolean isOfficial = groups != null ? groups.isDisplayOfficial : false;
                            String titleName = user.titleName;
                            StringUtils.toStringSafe(user.levelName);
                            String nickname = user.nickname;
                            TextView userNameText = holder.userName;
                            userNameText.setText(nickname);
                            // The nickname gets the width left after the reserved space and the
                            // measured title. Example at one pixel per dp, non-host, with a 400 px
                            // row and an 80 px title: 400 - 119 = 281, minus 80 gives 201. A 250
                            // px name is then set to 201, while a 150 px name wraps its content.
                            // The cap never drops below the 42 dp floor.
                            int minNameWidth = DensityUtils.dpToPx(42.0F);
                            int contentWidth = holder.getItemWidth();
                            // 楼主标识额外占用的宽度
                            int reservedDp = (isHost ? 17 : 0) + 67;
                            int availableWidth = contentWidth - DensityUtils.dpToPx(reservedDp + 52);
                            TextView titleText = holder.userGroup;
                            int nameMaxWidth = availableWidth - InputUtils.measureTextWidth(titleText.getPaint(), titleName);
                            int nameWidth = InputUtils.measureTextWidth(userNameText.getPaint(), user.nickname);
                            userNameText.getLayoutParams().width = nameWidth < nameMaxWidth
                                    ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.max(minNameWidth, nameMaxWidth);
                            UiUtils.bindText(titleText, holder.officeBadge, titleName, isOfficial);
                            ViewUtils.setVisibilityState(holder.hostBadge, isHost, false);
                        }
                        // The adapter is created once per row and reused across binds.
                        if (holder.contentAdapter == null) {
                            ThreadCommentAdapter newAdapter = holder.contentAdapter = new ThreadCommentAdapter();
                            holder.contentList.setAdapter(newAdapter);
                        }
                        holder.contentAdapter.setTagForUICallback(holder.tagForUICallback);
                        holder.contentAdapter.setSizeCallback(holder.sizeCallback);
                        ThreadCommentAdapter adapter = holder.contentAdapter;
                        adapter.callback = holder.listener;
                        adapter.threadData = holder.replyItem;
                        // setData runs only when the row now holds a different comment object, so
                        // rebinding the same comment keeps the adapter content; the callback and
                        // thread reference are still refreshed.
                        CommentItemData oldComment = adapter.commentData;
                        adapter.commentData = commentItemData;
                        if (oldComment != commentItemData) {
                            adapter.setData(commentItemData, true, null);
                        }
                        holder.updateLikeState();
                        String commentSource = commentItemData.source;
                        // The source label is appended only for a non-empty source; otherwise the
                        // line is createdAt alone.
                        String commentSubInfo = StringUtils.isEmptyString(commentSource)
                                ? "" : VoteContentSupplier.concat(" 来自 ", commentSource);
                        String commentInfo = commentItemData.createdAt + commentSubInfo;
                        holder.infoText.setText(commentInfo);
                    }
                } else {
                    ViewUtils.setVisibilityState(holder.itemView, false, false);
                }
            }
        }
        // The reply's own time and source line is filled the same way as each comment row's, even
        // when no comments are shown.
        String footSubInfo = "";
        String source = replyItem.source;
        if (!StringUtils.isEmptyString(source)) {
            footSubInfo = VoteContentSupplier.concat(" 来自 ", source);
        }
        String info = replyItem.createdAt + footSubInfo;
        infoText.setText(info);
        ViewUtils.setVisibilityState(dividerView, isExpandedPage, true);
    }
}
