/*
 * Declares the thread-level contract of a thread page. Query methods report the thread's flags
 * (is*), the current user's permissions (can*), counts, identifiers, text and image lists.
 * Matching update* methods take a new flag value, and the click handlers receive the view holder
 * or model that was acted on. Nothing here stores state: an implementer owns it, and
 * ThreadCallbacks.Delegate forwards every method to one threadListener field, substituting false,
 * 0, null or an empty list while that field is unset.
 */
package app.listener;

import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.reply_comment.ReplyOrCommentImageItemIndexInfo;
import com.leaf.html_parser.IQOOElement;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;

import app.thread.holder.HostHeadHolder;
import app.thread.holder.ThreadActiveHolder;
import app.thread.holder.ThreadFormInfoHolder;
import app.thread.holder.ThreadHostFootHolder;

import app.thread.dialog.ReplySortOrder;

import java.util.List;

public interface ThreadActions {

    void toJoinActive(ActiveData associatedActive);

    void onHostAvatarClick();

    void onUserFollow(HostHeadHolder holder);

    /**
     * The Delegate returns a new empty list for this method, and for getImageElements, when no
     * listener is bound, rather than null.
     */
    List<ReplyOrCommentImageItemIndexInfo> getReplyImageIndexs();

    void updateProhibited(boolean prohibited);

    void updateIsEssence(boolean essence);

    void updateIsSite(boolean site);

    void updateIsHidden(boolean hidden);

    void updateIsFavorite(boolean favorite);

    void updateIsSink(boolean sink);

    void updateIsHot(boolean hot);

    void updateIsLike(boolean like);

    /**
     * Unlike the boolean update methods, this carries an int type, a toggle flag and two raw time
     * strings, matching isStick returning an int instead of a boolean.
     */
    void updateIsStick(int stickType, boolean toggleSection, String stickyStartTimeRaw, String stickyEndTimeRaw);

    void updateIsDisplay(boolean isDisplay);

    void onThreadActiveClick(ThreadActiveHolder holder, Lottery lottery);

    void onThreadForumClick(ThreadFormInfoHolder holder, ContentForm contentForm);

    void onAvatarClick(int mid);

    void onFavorClick(ThreadHostFootHolder holder);

    String getShowIndexAt();

    String getStickyAt();

    boolean getShowIndex();

    void toStartFavorAnimator(ThreadHostFootHolder holder, ImageView imageFavor, ImageView imageBg);

    void onRewardClick();

    boolean canEdit();

    boolean canDelete();

    int getMid();

    List<String> getLastRewardedUserAvatar();

    int getTotalReplyCount();

    int getFavorCount();

    boolean isFavorite();

    int getRewardedCount();

    int getThreadType();

    int getThreadSubType();

    String getCreateAt();

    int getDefaultImageIndex();

    int getAIStatement();

    List<Image> getDetailImages();

    boolean isEssence();

    boolean isSite();

    boolean isHot();

    boolean isSink();

    boolean isLike();

    /**
     * Returns an int, not a boolean, despite the is prefix; it pairs with the stickType passed to
     * updateIsStick.
     */
    int isStick();

    boolean isHiddenThread();

    boolean canSink();

    boolean canHot();

    boolean canStick();

    boolean canEssence();

    boolean canHidden();

    boolean canSite();

    boolean canDisplay();

    boolean isDisplay();

    boolean isProhibited();

    boolean canProhibitedComment();

    boolean isDelete();

    boolean isOptable();

    PlateItem getPlateItem();

    User getHostUser();

    void onFeedbackSameClick(View view, FeedbackData feedback);

    void onReportClick();

    Topic getTopicInfo();

    void onManagerClick();

    String getTitle();

    boolean isPrivateEmptyContent();

    List<IQOOElement> getImageElements();

    /**
     * Reads the current reply order, while changes to it arrive through
     * ReplyListener.onReplyOrderChangeStep.
     */
    ReplySortOrder getSelectedSort();

}
