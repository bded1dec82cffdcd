/*
 * Adapts a user's thread record to the IListThreadItem list interface by forwarding almost every
 * call to the nested thread. getSubListThreadItem decides whether forwarding happens: it returns
 * thread only when type converts to 1. Each delegating member calls it first and reads thread
 * directly when the result is non-null. Otherwise getters fall back to null, 0 or false, and
 * mutators return without effect. A few members ignore thread altogether and answer with fixed
 * values.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

import java.util.Collections;
import java.util.List;

/**
 * The interface methods depend only on type and thread; the other fields are carried as plain
 * data.
 */
public class MyThreadItemInfo implements IListThreadItem {
    public String id;
    public String userId;
    public String resourceId;
    /**
     * Kept as a String and converted with BoolUtils.toInt using 0 as the fallback, so only a value
     * that converts to 1 enables delegation to thread.
     */
    public String type;
    public String toUserId;
    public String createdAt;
    /**
     * Target of the delegation; through getSubListThreadItem it is reached only when type converts
     * to 1 and thread is non-null.
     */
    public ThreadItemInfo thread;
    public HuoDongDataList activity;
    public FeedbackData feedback;
    public SimpleUser2 toUser;


    @Override
    public Ability getAbility() {
        // The local is only a gate: the null check decides the outcome, and the call then goes to
        // thread itself, which is the same object whenever the local is non-null. For example,
        // type "1" with a thread present returns thread.getAbility(), and any other type returns
        // null.
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getAbility();
    }

    @Override
    public int getCategoryId() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        // Numeric getters fall back to 0 when there is nothing to delegate to, so callers cannot
        // tell a missing thread from a real zero value.
        return subListThreadItem == null ? 0 : thread.getCategoryId();
    }

    @Override
    public String getCategoryName() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getCategoryName();
    }

    @Override
    public int getClassType() {
        // Fixed at 3 for every instance, independent of type and thread.
        return 3;
    }

    @Override
    public Content getContent() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getContent();
    }

    @Override
    public List<String> getContentTag() {
        // Returns an empty immutable list rather than null, and does not consult thread.
        return Collections.emptyList();
    }

    @Override
    public Cover getCover() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getCover();
    }

    @Override
    public String getCreatedAt() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getCreatedAt();
    }

    @Override
    public String getCreatedAtShow() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getCreatedAtShow();
    }

    @Override
    public String getDesc() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getDesc();
    }

    @Override
    public int getFavoriteCount() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getFavoriteCount();
    }

    @Override
    public List<Image> getImages() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        // List-valued getters return null, not an empty list, when there is no thread, unlike
        // getContentTag and getProductTag.
        return subListThreadItem == null ? null : thread.getImages();
    }

    @Override
    public int getIsApproved() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getIsApproved();
    }

    @Override
    public int getIsSticky() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getIsSticky();
    }

    @Override
    public String getIssueAt() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getIssueAt();
    }

    @Override
    public int getLikeCount() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getLikeCount();
    }

    @Override
    public LikeReward getLikeReward() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getLikeReward();
    }

    @Override
    public int getParentCategoryId() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getParentCategoryId();
    }

    @Override
    public String getParentCategoryName() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getParentCategoryName();
    }

    @Override
    public int getPlateId() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getPlateId();
    }

    @Override
    public Position getPosition() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getPosition();
    }

    @Override
    public int getPostCount() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getPostCount();
    }

    @Override
    public int getPostId() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getPostId();
    }

    @Override
    public String getPostedAt() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getPostedAt();
    }

    @Override
    public List<String> getProductTag() {
        // Like getContentTag, this is always an empty immutable list regardless of thread.
        return Collections.emptyList();
    }

    @Override
    public int getShareCount() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getShareCount();
    }

    @Override
    public String getSource() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getSource();
    }

    @Override
    public String getSummaryText() {
        // Returns an empty string in every case; the summary is never taken from thread.
        return "";
    }

    @Override
    public int getThreadId() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getThreadId();
    }

    @Override
    public Topic getThreadTopic() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getThreadTopic();
    }

    @Override
    public String getTitle() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getTitle();
    }

    @Override
    public int getTopicId() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getTopicId();
    }

    @Override
    public int getType() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getType();
    }

    @Override
    public String getUpdatedAt() {
        // Checks type directly instead of going through getSubListThreadItem. For example, type
        // "1" gives thread's timestamp, and type "2" gives null.
        return BoolUtils.toInt(type, 0) == 1 ? thread.getUpdatedAt() : null;
    }

    @Override
    public SimpleUser3 getUser() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getUser();
    }

    @Override
    public int getUserId() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getUserId();
    }

    @Override
    public Video getVideo() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? null : thread.getVideo();
    }

    @Override
    public int getViewCount() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? 0 : thread.getViewCount();
    }

    @Override
    public boolean isDraft() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        // Boolean getters fall back to false, so an item whose type is not 1 always reads as not
        // draft, not liked, not followed and so on.
        return subListThreadItem == null ? false : thread.isDraft();
    }

    @Override
    public boolean isEssence() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isEssence();
    }

    @Override
    public boolean isFavorite() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isFavorite();
    }

    @Override
    public boolean isFirstReport() {
        // Always false, and updateFirstReport leaves it unchanged, so this flag never turns true
        // for these items.
        return false;
    }

    @Override
    public boolean isFollow() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isFollow();
    }

    @Override
    public boolean isHidden() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isHidden();
    }

    @Override
    public boolean isHot() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isHot();
    }

    @Override
    public boolean isLike() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isLike();
    }

    @Override
    public boolean isReward() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isReward();
    }

    @Override
    public boolean isShowIndex() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isShowIndex();
    }

    @Override
    public boolean isSink() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isSink();
    }

    @Override
    public boolean isSite() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isSite();
    }

    @Override
    public boolean isUserStickStatus() {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        return subListThreadItem == null ? false : thread.isUserStickStatus();
    }

    @Override
    public void setHidden(boolean hidden) {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        // Mutators use the same gate. When it yields null the call returns silently, and nothing
        // on this object records the value.
        if (subListThreadItem == null)
            return;
        thread.setHidden(hidden);
    }

    @Override
    public void setShareCount(int shareCount) {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        if (subListThreadItem == null)
            return;
        thread.setShareCount(shareCount);
    }

    @Override
    public void updateFavoriteState(boolean addFavorite) {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        if (subListThreadItem == null)
            return;
        // Favorite, follow and like updates all go to thread's own state, so the getters reflect
        // them only while type still converts to 1.
        thread.updateFavoriteState(addFavorite);
    }

    /**
     * Does nothing, matching isFirstReport's constant false.
     */
    @Override
    public void updateFirstReport() {

    }

    @Override
    public void updateFollow(boolean follow) {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        if (subListThreadItem == null)
            return;
        thread.updateFollow(follow);
    }

    @Override
    public void updateLikeState(boolean addLike) {
        IListThreadItem subListThreadItem = getSubListThreadItem();
        if (subListThreadItem == null)
            return;
        thread.updateLikeState(addLike);
    }


    // Only items of type 1 carry a thread to delegate to
    public IListThreadItem getSubListThreadItem() {
        // Returns thread itself, which may be null even when type converts to 1; each member gated
        // by this method then treats it like the other-type case.
        return BoolUtils.toInt(type, 0) == 1 ? thread : null;
    }
}
