/*
 * Combines eight listener interfaces into one ThreadCallbacks type and supplies Delegate, a
 * forwarder that can be created first and pointed at the real handler later. Delegate keeps one
 * public field per listener group; bind points all of them at a single ThreadCallbacks, or callers
 * may set fields one by one. Each forwarding method copies its group's field into a local, returns
 * a fixed default when that is null, and otherwise calls the same method with the same arguments.
 * Until bind runs, or after the fields are cleared, void calls are dropped, boolean queries give
 * false, int queries give 0, and object queries give null or a fresh empty list.
 */
package app.listener;

import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.pages.auction.ProductItemClickListener;
import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.reply_comment.ReplyOrCommentImageItemIndexInfo;
import com.leaf.html_parser.IQOOElement;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.IProductItem;

import app.thread.holder.CommentFootHolder;
import app.thread.holder.HostHeadHolder;
import app.thread.holder.RecommendThreadHolder;
import app.thread.holder.ReplyCommentHolder;
import app.thread.holder.ReplyHeadHolder;
import app.thread.holder.ReplyItemHolder;
import app.thread.holder.ThreadActiveHolder;
import app.thread.holder.ThreadFormInfoHolder;
import app.thread.holder.ThreadHostFootHolder;

import app.thread.dialog.ReplySortOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending all eight interfaces lets one object be assigned to every field of Delegate, which is
 * what bind relies on; an implementer must supply every method of them all.
 */
public interface ThreadCallbacks extends ProductItemClickListener, RecommendThreadListener, PlateClickListener, TopicClickListener, ThreadActions, ReplyListener, ContentVoteCallback<Void>, TextBindListener {

    // Forwards every callback to the bound listener; calls are ignored while none is bound.
    final class Delegate implements ThreadCallbacks {

        /**
         * The fields are public and can be assigned one by one, so separate groups may be routed
         * to separate objects instead of calling bind; a null field makes that group fall back to
         * its defaults.
         */
        public PlateClickListener plateListener;
        public TopicClickListener topicListener;
        /**
         * Target for every ReplyListener method, including both sinked-reply getter and setter
         * pairs; when null, those getters answer false and the setters are dropped.
         */
        public ReplyListener replyListener;
        /**
         * The type argument is Void, so the select and aVoid values that pass through this
         * listener can only be null.
         */
        public ContentVoteCallback<Void> voteListener;
        /**
         * Serves the largest group: every ThreadActions query, update and click, including
         * getSelectedSort.
         */
        public ThreadActions threadListener;
        public RecommendThreadListener recommendListener;
        public TextBindListener textListener;
        public ProductItemClickListener productListener;

        /**
         * Points all eight fields at the same object, replacing whatever was set before, so after
         * this call every forwarding method reaches callbacks. Passing null clears every field and
         * returns each method to its default answer. Passing this delegate itself would make each
         * forward call its own method again until the stack overflows, so callbacks must be a
         * different object; another Delegate is accepted and simply forwards onward.
         */
        public void bind(ThreadCallbacks callbacks) {
            this.plateListener = callbacks;
            this.topicListener = callbacks;
            this.replyListener = callbacks;
            this.voteListener = callbacks;
            this.threadListener = callbacks;
            this.recommendListener = callbacks;
            this.textListener = callbacks;
            this.productListener = callbacks;
        }

        /**
         * Reads productListener once into a local so that the null check and the call use the same
         * reference even if the field is reassigned in between; every method below follows the
         * same pattern.
         */
        @Override
        public void onProductItemClick(IProductItem item) {
            ProductItemClickListener listener = this.productListener;
            if (listener == null) {
                return;
            }

            listener.onProductItemClick(item);
        }

        /**
         * Unbound, the click is dropped with no result, since the method is void.
         */
        @Override
        public void onRecommendThreadClick(RecommendThreadCollection recommendThreadData) {
            RecommendThreadListener listener = this.recommendListener;
            if (listener == null) {
                return;
            }

            listener.onRecommendThreadClick(recommendThreadData);
        }

        /**
         * holder is passed through unchanged alongside the data; with no recommendListener the
         * praise tap is ignored.
         */
        @Override
        public void onRecommendThreadPraiseClick(RecommendThreadHolder holder, RecommendThreadCollection recommendThreadData) {
            RecommendThreadListener listener = this.recommendListener;
            if (listener == null) {
                return;
            }

            listener.onRecommendThreadPraiseClick(holder, recommendThreadData);
        }

        /**
         * plateItem is forwarded as given, null included; nothing is checked here.
         */
        @Override
        public void onPlateClick(PlateItem plateItem) {
            PlateClickListener listener = this.plateListener;
            if (listener == null) {
                return;
            }

            listener.onPlateClick(plateItem);
        }

        /**
         * topic is forwarded as given; with no topicListener the click is ignored.
         */
        @Override
        public void onTopicClick(Topic topic) {
            TopicClickListener listener = this.topicListener;
            if (listener == null) {
                return;
            }

            listener.onTopicClick(topic);
        }

        /**
         * First of the ThreadActions forwards, all of which read threadListener; associatedActive
         * is passed on unchecked.
         */
        @Override
        public void toJoinActive(ActiveData associatedActive) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.toJoinActive(associatedActive);
        }

        /**
         * Unbound, this answers false, so until bind the thread reads as not optable to any caller
         * that gates on it.
         */
        @Override
        public boolean isOptable() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isOptable();
        }

        /**
         * No arguments travel; the listener must know the host from its own state.
         */
        @Override
        public void onHostAvatarClick() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onHostAvatarClick();
        }

        /**
         * The HostHeadHolder is forwarded so the listener receives the exact row that raised the
         * follow.
         */
        @Override
        public void onUserFollow(HostHeadHolder holder) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onUserFollow(holder);
        }

        /**
         * Unbound, this returns a new empty ArrayList rather than null, so callers may iterate
         * without a null check; each call builds a fresh list, so anything added to it is not
         * kept.
         */
        @Override
        public List<ReplyOrCommentImageItemIndexInfo> getReplyImageIndexs() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return new ArrayList<>();
            }

            return listener.getReplyImageIndexs();
        }

        /**
         * Like every update method that follows, the new flag is only handed on; the delegate
         * keeps no copy, so its own is* getters reflect the change only if the bound listener's
         * getters do.
         */
        @Override
        public void updateProhibited(boolean prohibited) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateProhibited(prohibited);
        }

        @Override
        public void updateIsEssence(boolean essence) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsEssence(essence);
        }

        @Override
        public void updateIsSite(boolean site) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsSite(site);
        }

        @Override
        public void updateIsHidden(boolean hidden) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsHidden(hidden);
        }

        /**
         * Unbound, the new favorite value is lost, and isFavorite keeps answering false.
         */
        @Override
        public void updateIsFavorite(boolean favorite) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsFavorite(favorite);
        }

        @Override
        public void updateIsSink(boolean sink) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsSink(sink);
        }

        @Override
        public void updateIsHot(boolean hot) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsHot(hot);
        }

        @Override
        public void updateIsLike(boolean like) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsLike(like);
        }

        /**
         * All four arguments pass through untouched: the raw time strings are neither parsed nor
         * checked here, and stickType is not limited to any range.
         */
        @Override
        public void updateIsStick(int stickType, boolean toggleSection, String stickyStartTimeRaw, String stickyEndTimeRaw) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsStick(stickType, toggleSection, stickyStartTimeRaw, stickyEndTimeRaw);
        }

        @Override
        public void updateIsDisplay(boolean isDisplay) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.updateIsDisplay(isDisplay);
        }

        /**
         * holder and lottery are forwarded together; when unbound, neither is touched.
         */
        @Override
        public void onThreadActiveClick(ThreadActiveHolder holder, Lottery lottery) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onThreadActiveClick(holder, lottery);
        }

        /**
         * ContentForm travels with its holder unchanged.
         */
        @Override
        public void onThreadForumClick(ThreadFormInfoHolder holder, ContentForm contentForm) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onThreadForumClick(holder, contentForm);
        }

        /**
         * mid is forwarded as given, with no check on 0 or negative values.
         */
        @Override
        public void onAvatarClick(int mid) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onAvatarClick(mid);
        }

        /**
         * Unbound, a favor tap does nothing; the holder is not updated here.
         */
        @Override
        public void onFavorClick(ThreadHostFootHolder holder) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onFavorClick(holder);
        }

        /**
         * Unbound, this returns null, unlike the list getters, so callers must null-check the
         * string results from this delegate.
         */
        @Override
        public String getShowIndexAt() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getShowIndexAt();
        }

        @Override
        public String getStickyAt() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getStickyAt();
        }

        /**
         * Unbound answer is false; a real listener may also return false, so the two cases cannot
         * be told apart from the result.
         */
        @Override
        public boolean getShowIndex() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.getShowIndex();
        }

        /**
         * Both ImageViews are passed straight on; no animation runs here when unbound.
         */
        @Override
        public void toStartFavorAnimator(ThreadHostFootHolder holder, ImageView imageFavor, ImageView imageBg) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.toStartFavorAnimator(holder, imageFavor, imageBg);
        }

        @Override
        public void onRewardClick() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onRewardClick();
        }

        /**
         * Permission queries, here and in the can* methods below, answer false when unbound, so
         * every action they guard stays unavailable before bind.
         */
        @Override
        public boolean canEdit() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canEdit();
        }

        @Override
        public boolean canDelete() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canDelete();
        }

        /**
         * Unbound answer is 0, the same value a bound listener might legitimately return, so 0
         * alone does not show whether a listener is bound.
         */
        @Override
        public int getMid() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getMid();
        }

        /**
         * Unbound, this returns null rather than an empty list, unlike getReplyImageIndexs, so
         * callers must check for null before iterating.
         */
        @Override
        public List<String> getLastRewardedUserAvatar() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getLastRewardedUserAvatar();
        }

        /**
         * Count queries answer 0 when unbound; before bind, for example, getTotalReplyCount,
         * getFavorCount and getRewardedCount all read 0.
         */
        @Override
        public int getTotalReplyCount() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getTotalReplyCount();
        }

        @Override
        public int getFavorCount() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getFavorCount();
        }

        /**
         * Unbound answer is false even if updateIsFavorite(true) was called earlier, because the
         * delegate stored nothing.
         */
        @Override
        public boolean isFavorite() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isFavorite();
        }

        @Override
        public int getRewardedCount() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getRewardedCount();
        }

        /**
         * Unbound returns 0; a caller that branches on the type takes the same path as for a
         * listener that answers 0.
         */
        @Override
        public int getThreadType() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getThreadType();
        }

        @Override
        public int getThreadSubType() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getThreadSubType();
        }

        /**
         * Unbound returns null; no default time string is produced.
         */
        @Override
        public String getCreateAt() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getCreateAt();
        }

        /**
         * Unbound returns 0, the first index, so callers indexing into a list still need that list
         * to be non-empty.
         */
        @Override
        public int getDefaultImageIndex() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getDefaultImageIndex();
        }

        /**
         * Unbound returns 0, passed back with no mapping here.
         */
        @Override
        public int getAIStatement() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.getAIStatement();
        }

        /**
         * Unbound returns null, not an empty list.
         */
        @Override
        public List<Image> getDetailImages() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getDetailImages();
        }

        /**
         * Flag getters here and below answer false when unbound, so every flag reads as off until
         * bind.
         */
        @Override
        public boolean isEssence() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isEssence();
        }

        @Override
        public boolean isSite() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isSite();
        }

        @Override
        public boolean isHot() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isHot();
        }

        @Override
        public boolean isSink() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isSink();
        }

        @Override
        public boolean isLike() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isLike();
        }

        /**
         * An int rather than a boolean, returning 0 when unbound; the value is passed back
         * unchanged from the listener.
         */
        @Override
        public int isStick() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return 0;
            }

            return listener.isStick();
        }

        /**
         * Unbound answer is false, so the thread reads as not hidden.
         */
        @Override
        public boolean isHiddenThread() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isHiddenThread();
        }

        @Override
        public boolean canSink() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canSink();
        }

        @Override
        public boolean canHot() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canHot();
        }

        @Override
        public boolean canStick() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canStick();
        }

        @Override
        public boolean canEssence() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canEssence();
        }

        @Override
        public boolean canHidden() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canHidden();
        }

        @Override
        public boolean canSite() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canSite();
        }

        /**
         * canDisplay and isDisplay below both answer false when unbound, even though
         * updateIsDisplay may have been called.
         */
        @Override
        public boolean canDisplay() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canDisplay();
        }

        @Override
        public boolean isDisplay() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isDisplay();
        }

        @Override
        public boolean isProhibited() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isProhibited();
        }

        /**
         * Another permission query; false before bind.
         */
        @Override
        public boolean canProhibitedComment() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.canProhibitedComment();
        }

        /**
         * Unbound answer is false, so the thread reads as not deleted.
         */
        @Override
        public boolean isDelete() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isDelete();
        }

        /**
         * Object getters such as this one and getHostUser return null when unbound, so callers
         * must null-check.
         */
        @Override
        public PlateItem getPlateItem() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getPlateItem();
        }

        @Override
        public User getHostUser() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getHostUser();
        }

        /**
         * view and feedback are forwarded together; when unbound nothing reads either.
         */
        @Override
        public void onFeedbackSameClick(View view, FeedbackData feedback) {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onFeedbackSameClick(view, feedback);
        }

        @Override
        public void onReportClick() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onReportClick();
        }

        /**
         * Unbound returns null; no empty Topic is created.
         */
        @Override
        public Topic getTopicInfo() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getTopicInfo();
        }

        @Override
        public void onManagerClick() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return;
            }

            listener.onManagerClick();
        }

        /**
         * Unbound returns null; no empty title is substituted.
         */
        @Override
        public String getTitle() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getTitle();
        }

        /**
         * Unbound answer is false. The same-named flag given to updateReplyOrCommentDetailsState
         * goes to replyListener; the delegate does not carry one value over to the other.
         */
        @Override
        public boolean isPrivateEmptyContent() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return false;
            }

            return listener.isPrivateEmptyContent();
        }

        /**
         * Unbound, this returns a fresh empty ArrayList, like getReplyImageIndexs, so callers can
         * iterate without a null check.
         */
        @Override
        public List<IQOOElement> getImageElements() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return new ArrayList<>();
            }

            return listener.getImageElements();
        }

        /**
         * Sort changes go to replyListener, while getSelectedSort reads threadListener; if those
         * fields are set to different objects, the change and the reported sort come from
         * different places.
         */
        @Override
        public void onReplyOrderChangeStep(ReplySortOrder sortOrder) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onReplyOrderChangeStep(sortOrder);
        }

        /**
         * holder and replyData are forwarded unchanged; with no replyListener the like tap is
         * dropped.
         */
        @Override
        public void onReplyLikeClick(ReplyHeadHolder holder, ThreadReplyItemData replyData) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onReplyLikeClick(holder, replyData);
        }

        /**
         * Unbound, the request for more comments is dropped and the footer holder is left as it
         * is.
         */
        @Override
        public void onReplyMoreCommentClick(CommentFootHolder holder, ThreadReplyItemData replyData) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onReplyMoreCommentClick(holder, replyData);
        }

        /**
         * The getter answers false when unbound, and the matching setter below is dropped, so a
         * closed state is not remembered without a listener.
         */
        @Override
        public boolean isSinkedRemindClosed() {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return false;
            }

            return listener.isSinkedRemindClosed();
        }

        @Override
        public void updateSinkedRemindClosed(boolean sinkedRemindClosed) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.updateSinkedRemindClosed(sinkedRemindClosed);
        }

        /**
         * Reads textListener; when it is unbound, the notification is lost rather than queued for
         * a later bind.
         */
        @Override
        public void onTextBinded() {
            TextBindListener listener = this.textListener;
            if (listener == null) {
                return;
            }

            listener.onTextBinded();
        }

        /**
         * aVoid can only be null because the type is Void; index and contentVotes are forwarded
         * unchanged, unlike in toBet.
         */
        @Override
        public void onVoteSubmit(Void aVoid, int index, List<ContentOperat.VoteItem> contentVotes) {
            ContentVoteCallback<Void> listener = this.voteListener;
            if (listener == null) {
                return;
            }

            listener.onVoteSubmit(aVoid, index, contentVotes);
        }

        /**
         * Reads voteListener, not threadListener; false when unbound.
         */
        @Override
        public boolean isInDetailsPage() {
            ContentVoteCallback<Void> listener = this.voteListener;
            if (listener == null) {
                return false;
            }

            return listener.isInDetailsPage();
        }

        /**
         * Paired with isShowingSinkedReply below; both read replyListener, so they stay consistent
         * only when that listener keeps the state.
         */
        @Override
        public void updateShowingSinkedReply(boolean showingSinkedReply) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.updateShowingSinkedReply(showingSinkedReply);
        }

        /**
         * holder is forwarded unchanged; when unbound, no sinked reply is shown.
         */
        @Override
        public void toShowSinkedReply(ReplyItemHolder holder) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.toShowSinkedReply(holder);
        }

        /**
         * hideReplyActionItem and hideReplyTag both answer false when unbound, so nothing reports
         * itself as hidden.
         */
        @Override
        public boolean hideReplyActionItem() {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return false;
            }

            return listener.hideReplyActionItem();
        }

        @Override
        public boolean hideReplyTag() {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return false;
            }

            return listener.hideReplyTag();
        }

        /**
         * The flag is handed to replyListener only; threadListener's isPrivateEmptyContent is not
         * updated here.
         */
        @Override
        public void updateReplyOrCommentDetailsState(boolean isPrivateEmptyContent) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.updateReplyOrCommentDetailsState(isPrivateEmptyContent);
        }

        /**
         * Unbound answer is false, whatever updateShowingSinkedReply was given earlier.
         */
        @Override
        public boolean isShowingSinkedReply() {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return false;
            }

            return listener.isShowingSinkedReply();
        }

        /**
         * appendComment is forwarded as given, null included; no check is made here.
         */
        @Override
        public void onReplyItemLongClick(ThreadReplyItemData replyData, CommentItemData appendComment) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onReplyItemLongClick(replyData, appendComment);
        }

        /**
         * position is forwarded unchanged alongside the two data objects.
         */
        @Override
        public void onReplyItemClick(ThreadReplyItemData replyData, CommentItemData appendComment, int position) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onReplyItemClick(replyData, appendComment, position);
        }

        /**
         * Comment authors arrive as CommentItemData.UserOfComment, while reply authors in the next
         * method arrive as User; each goes to its own ReplyListener method.
         */
        @Override
        public void onReplyCommentAvatarClick(CommentItemData.UserOfComment user) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onReplyCommentAvatarClick(user);
        }

        /**
         * user is forwarded as given; with no replyListener the tap is ignored.
         */
        @Override
        public void onReplyAvatarClick(User user) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onReplyAvatarClick(user);
        }

        /**
         * vote must be non-null whenever a voteListener is bound, because its voteId field is
         * read; when none is bound, the method returns before touching vote. select is always
         * null, since its type is Void.
         */
        @Override
        public void toBet(Void select, ContentOperat.ContentVote vote, int index, List<ContentOperat.VoteItem> votedIds) {
            ContentVoteCallback<Void> listener = this.voteListener;
            if (listener == null) {
                return;
            }

            // the vote's own id is passed on in place of the index
            listener.toBet(select, vote, vote.voteId, votedIds);
        }

        /**
         * Unbound returns null, so callers must handle having no sort order; it reads
         * threadListener even though sort changes go to replyListener.
         */
        @Override
        public ReplySortOrder getSelectedSort() {
            ThreadActions listener = this.threadListener;
            if (listener == null) {
                return null;
            }

            return listener.getSelectedSort();
        }

        /**
         * holder and commentData are forwarded together; with no replyListener the like tap is
         * dropped.
         */
        @Override
        public void onCommentLikeClick(ReplyCommentHolder holder, CommentItemData commentData) {
            ReplyListener listener = this.replyListener;
            if (listener == null) {
                return;
            }

            listener.onCommentLikeClick(holder, commentData);
        }

        @Override
        public void toDetails(Void select) {

        }
    }

}
