/*
 * Holds one thread from a plate's thread list and presents it through IListThreadItem, so list
 * code can read it like any other thread item. Most getters return parsed fields directly, but a
 * few derive values. getCover falls back to coverId and coverUrl, getUser builds a SimpleUser3
 * from the nested User, getVideo needs both isVideo and a videoUrl, and getThreadTopic converts
 * the nested Topic. The update methods change like, favorite, follow and report state in place, so
 * the list can show a user action without reloading. Equality and hashing rest only on the thread
 * id.
 */
package com.leaf.net.response.beans;

import app.text.StringUtils;

import java.util.List;
import java.util.Objects;

public class PlateThreadItemInfo implements IListThreadItem {

    /**
     * Returns null, as do getContent, getIssueAt, getLikeReward, getPosition and getUpdatedAt, so
     * callers of this type must accept null for these.
     */
    @Override
    public Ability getAbility() {
        return null;
    }

    private int categoryId;

    private String categoryName;

    private List<String> contentTag;

    /**
     * When cover is set it wins in getCover; coverId and coverUrl are only the fallback used when
     * cover is null.
     */
    private Cover cover;
    private int coverId;
    private String coverUrl;

    private String createdAt;

    private int favoriteCount;

    private String formTitle;

    private int id;

    private List<Image> imageList;

    private List<String> images;

    private int isApproved;

    private boolean isDeleted;

    private boolean isDraft;

    private boolean isEssence; //精华贴

    private boolean isFavorite;

    private boolean isFollow;

    private boolean isForm;

    private boolean isHidden;

    private boolean isHot;

    private boolean isLiked;

    private boolean isSink;

    private boolean isSite;
    /**
     * An int, unlike the boolean flags around it, and returned as is by getIsSticky.
     */
    private int isSticky;

    private boolean isVideo;

    private int likeCount;

    private int parentCategoryId;

    private String parentCategoryName;

    private int postCount;

    private int postId;

    private String postedAt;

    private List<String> productTag;

    private int shareCount;

    private boolean showIndex;

    private String showIndexAt;

    private String source;

    private String summaryText;

    private String title;

    private Topic topic;
    private int topicId;

    private int type;

    private String updatedAt;

    /**
     * Holds the follow state and the id that getUserId prefers; getUser copies its profile fields.
     */
    private User user;
    /**
     * Used by getUserId only when user is null, and it becomes SimpleUser3.id in getUser.
     */
    private int userId;
    private String videoUrl;

    private int viewCount;

    // 分享usage
    @Override
    public void setShareCount(int count) {
        shareCount = count;
    }
    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Fixed at 1 and never changed here; getClassType reports it as this item's class type.
     */
    private int cs_classType = 1;

    @Override
    public int getClassType() {
        return cs_classType;
    }

    @Override
    public Content getContent() {
        return null;
    }

    @Override
    public List<String> getContentTag() {
        return contentTag;
    }

    @Override
    public Cover getCover() {
        if (cover != null) {
            return cover;
        }
        // Builds a new Cover on each call, so changes made to the returned object are not kept.
        if (!StringUtils.isEmptyString(coverUrl)) {
            Cover cover = new Cover();
            cover.id = coverId;
            cover.url = coverUrl;
            return cover;
        }
        return null;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    private String cs_createdAtShow;
    @Override
    public String getCreatedAtShow() {
        // The first call computes and caches the part of createdAt before the first space, so "A
        // B" yields "A". A null or empty createdAt leaves the cache null, and later calls try
        // again. A cached value is not refreshed if createdAt changes.
        if (cs_createdAtShow == null) {
            if (createdAt != null && !createdAt.isEmpty()) {
                String[] dateArr = createdAt.split(" ");
                if (dateArr != null && dateArr.length > 0) {
                    cs_createdAtShow = dateArr[0];
                } else {
                    cs_createdAtShow = createdAt;
                }
            }
        }
        return cs_createdAtShow;
    }

    @Override
    public String getDesc() {
        // Same value as getSummaryText.
        return summaryText;
    }

    @Override
    public int getFavoriteCount() {
        // Clamps values below zero to 0, because updateFavoriteState(false) can push the stored
        // count under zero; for example, a stored -1 reads as 0.
        return (favoriteCount <= 0) ? 0 : favoriteCount;
    }

    @Override
    public List<Image> getImages() {
        return imageList;
    }

    @Override
    public String getIssueAt() {
        return null;
    }

    @Override
    public int getIsApproved() {
        return isApproved;
    }

    @Override
    public int getIsSticky() {
        return isSticky;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public LikeReward getLikeReward() {
        return null;
    }

    @Override
    public int getParentCategoryId() {
        return parentCategoryId;
    }

    @Override
    public String getParentCategoryName() {
        return parentCategoryName;
    }

    @Override
    public int getPlateId() {
        // Always 0 for this type, just as isDraft, isReward and isUserStickStatus always return
        // false.
        return 0;
    }

    @Override
    public Position getPosition() {
        return null;
    }

    @Override
    public int getPostCount() {
        return postCount;
    }

    @Override
    public int getPostId() {
        return postId;
    }

    @Override
    public String getPostedAt() {
        return postedAt;
    }

    @Override
    public List<String> getProductTag() {
        return productTag;
    }

    @Override
    public int getShareCount() {
        return shareCount;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getSummaryText() {
        return summaryText;
    }

    @Override
    public int getThreadId() {
        // The thread id is the top-level id, not postId, and equals and hashCode use this value.
        return id;
    }

    @Override
    public com.leaf.net.response.beans.Topic getThreadTopic() {
        if (topic == null) {
            return null;
        }
        // A new beans Topic is made on each call.
        return this.topic.ToBeansTopic();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getTopicId() {
        return topicId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getUpdatedAt() {
        return null;
    }

    @Override
    public SimpleUser3 getUser() {
        if (this.user == null) {
            return null;
        }
        // A new SimpleUser3 is made on every call. Its id takes the top-level userId, its userId
        // takes user.id, and level becomes a string through StringUtils.toStringSafe.
        SimpleUser3 mUser = new SimpleUser3();
        mUser.id = this.userId;
        mUser.avatar = this.user.avatar;
        mUser.username = this.user.username;
        mUser.nickname = this.user.nickname;
        mUser.level = StringUtils.toStringSafe(this.user.level);
        mUser.levelName = this.user.levelName;
        mUser.titleName = this.user.titleName;
        // A user without a group leaves the group fields of mUser unset.
        if (this.user.group != null) {
            SimpleUserGroup simpleUserGroup = new SimpleUserGroup();
            mUser.group = simpleUserGroup;
            simpleUserGroup.id = this.user.group.id;
            simpleUserGroup.name = this.user.group.name;
            simpleUserGroup.isDisplayOfficial = this.user.group.isDisplayOfficial;
            // isDisplayOfficial is copied onto the group and, as a string, onto the user.
            mUser.isDisplayOfficial = StringUtils.toStringSafe(simpleUserGroup.isDisplayOfficial);
        }
        mUser.userId = this.user.id;
        return mUser;
    }
    /**
     * Reads user.id, falling back to the top-level userId when user is null.
     */
    @Override
    public int getUserId() {
        return this.user != null ? this.user.id : this.userId;
    }

    @Override
    public Video getVideo() {
        // Needs both isVideo and a non-empty videoUrl, so a video flag without a URL gives null.
        if (isVideo && !StringUtils.isEmptyString(this.videoUrl)) {
            return Video.create(videoUrl);
        }
        return null;
    }

    @Override
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }
    @Override
    public int getViewCount() {
        return viewCount;
    }

    @Override
    public boolean isDraft() {
        return false;
    }

    @Override
    public boolean isEssence() {
        return isEssence;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * True until updateFirstReport is called once; nothing here sets it back.
     */
    private boolean cs_isFirstReport = true;
    @Override
    public boolean isFirstReport() {
        return cs_isFirstReport;
    }

    @Override
    public boolean isFollow() {
        // Follow state comes from user.isFollow, not from a top-level field, and is false when
        // there is no user.
        return this.user != null ? this.user.isFollow : false;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public boolean isHot() {
        return isHot;
    }

    @Override
    public boolean isLike() {
        return isLiked;
    }

    @Override
    public boolean isReward() {
        return false;
    }

    @Override
    public boolean isShowIndex() {
        return showIndex;
    }

    @Override
    public boolean isSink() {
        return isSink;
    }

    @Override
    public boolean isSite() {
        return isSite;
    }

    @Override
    public boolean isUserStickStatus() {
        return false;
    }

    @Override
    public void updateFavoriteState(boolean isFavorite) {
        this.isFavorite = isFavorite;
        // Adjusts the count by one on each call without checking the previous state, so calling
        // with true twice adds 2; getFavoriteCount hides a negative result.
        this.favoriteCount += (isFavorite ? 1 : -1);
    }

    @Override
    public void updateFirstReport() {
        cs_isFirstReport = false;
    }

    @Override
    public void updateFollow(boolean isFollow) {
        // Without a user the follow change is dropped, and isFollow keeps returning false.
        if (this.user != null) {
            this.user.isFollow = isFollow;
        }
    }

    @Override
    public void updateLikeState(boolean b) {
        this.isLiked = b;
        // As with the favorite update, the count moves by one per call whatever the previous
        // state. getLikeCount does not clamp, so the value it returns can go below zero.
        this.likeCount += b ? 1 : -1;
    }

    @Override
    public int hashCode() {
        // Hashes only the thread id, consistent with equals.
        return Objects.hash(getThreadId());
    }

    /**
     * Two items are equal when they are of exactly this class and share a thread id; other
     * IListThreadItem types never match, even with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // 引用同一个对象
        if (obj == null || getClass() != obj.getClass()) return false; // 类型检查

        IListThreadItem that = (IListThreadItem) obj; // 类型转换
        return getThreadId() == that.getThreadId(); // 比较帖子 id
    }

    /**
     * Nested user as parsed. getUser maps it to SimpleUser3, and the follow methods read and write
     * its isFollow.
     */
    public static class User {
        public String avatar;
        public UserGroup group;
        public int id;
        public boolean isFollow;
        public boolean isMutual;
        public int level;
        public String levelName;
        public String nickname;
        public String titleName;
        public String username;
    }

    public static class UserGroup {
        public int id;
        public String name;
        public boolean isDisplayOfficial;
    }

    /**
     * ToBeansTopic copies content and id into the package-level Topic type that getThreadTopic
     * returns.
     */
    public static class Topic {
        public String content;
        public int id;

        public com.leaf.net.response.beans.Topic ToBeansTopic() {
            com.leaf.net.response.beans.Topic beansTopic = new com.leaf.net.response.beans.Topic();
            beansTopic.content = content;
            beansTopic.id = id;
            return beansTopic;
        }
    }
}
