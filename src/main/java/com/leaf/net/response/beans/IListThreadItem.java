/*
 * Common read and update view of a thread for list screens: getters cover ids, text, media,
 * author, category, flags and counters, and the update methods let a list change the like,
 * favorite, follow, share and hidden state of the item it shows, so one piece of list code can
 * drive several response types.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * A thread as the thread lists show it; implemented by the thread item beans of the list
 * responses.
 */
public interface IListThreadItem {

    int getThreadId();

    int getPostId();

    int getType();

    String getTitle();

    String getDesc();

    Content getContent();

    String getSummaryText();

    Cover getCover();

    Video getVideo();

    List<Image> getImages();

    SimpleUser3 getUser();

    Topic getThreadTopic();

    /**
     * The id of the thread's topic, 0 when it has none.
     */
    default int getTopicId() {
        // Built on getThreadTopic, so implementers need not store a separate topic id, and the
        // null check spares callers a test of their own.
        Topic topic = getThreadTopic();
        return topic == null ? 0 : topic.id;
    }

    int getCategoryId();

    String getCategoryName();

    int getPlateId();

    String getSource();

    String getCreatedAt();

    String getCreatedAtShow();

    String getPostedAt();

    List<String> getContentTag();

    List<String> getProductTag();

    int getIsSticky();

    int getIsApproved();

    boolean isShowIndex();

    boolean isEssence();

    boolean isSite();

    boolean isHot();

    boolean isSink();

    boolean isHidden();

    void setHidden(boolean hidden);

    int getPostCount();

    int getLikeCount();

    boolean isLike();

    /**
     * Takes only the new state; how the like count follows is up to each implementer.
     */
    void updateLikeState(boolean like);

    int getFavoriteCount();

    boolean isFavorite();

    void updateFavoriteState(boolean favorite);

    boolean isFollow();

    void updateFollow(boolean follow);

    int getShareCount();

    void setShareCount(int shareCount);

    boolean isFirstReport();

    void updateFirstReport();

    int getUserId();

    int getParentCategoryId();

    String getParentCategoryName();

    int getViewCount();

    String getIssueAt();

    String getUpdatedAt();

    boolean isDraft();

    boolean isReward();

    LikeReward getLikeReward();

    Position getPosition();

    boolean isUserStickStatus();

    int getClassType();

    Ability getAbility();
}
