/*
 * Models one thread in a list and implements IListThreadItem. Its fields are private, and only
 * hidden and the share count have setters. Most getters return fields directly, while a few derive
 * values, such as the cached date part of createdAt and a like flag combined from two fields.
 * Local actions change state in place: like and favorite updates shift their counts by one, follow
 * updates write through to the nested user, and the first-report flag turns off once. Equality and
 * hashing use only the thread id, so instances with the same id are equal in sets and maps.
 */
package com.leaf.net.response.beans;

import java.util.List;
import java.util.Objects;

public class ThreadItemInfo implements IListThreadItem{
    private List<Image> images = null;//图片信息
    private int postCount;//盖楼数
    private int userId;//帖子发布者id
    private SimpleUser3 user;//用户信息
    private Cover cover;//封面信息
    private Ability ability;// 能力(举报功能)
    private String createdAt;//创建时间(yyyy-mm-dd hh:ii:ss)
    private int isApproved;//是否审核
    private int likeCount;//点赞数
    private String parentCategoryName;//父版块名
    private String categoryName;//版块名
    private int parentCategoryId;//父版块id
    private int isSticky;//是否置顶
    private int categoryId;//版块id
    private String desc;//概述
    private int favoriteCount;//收藏数
    private boolean isFavorite;//是否收藏
    private boolean isDraft;//是否草稿
    private int viewCount ;//浏览数
    private List<String> productTag;//用户设备标签
    private String summaryText;//版块摘要文字
    private String postedAt;//最后盖楼时间
    private int payType;//是否付费
    private int threadId;//帖子id
    private Video video;    //视频数据
    private String issueAt;//发布时间(yyyy-mm-dd)
    private List<String>contentTag;//帖子内容标签
    private LikeReward likeReward;//帖子的点赞打赏
    private String updatedAt;//更新时间(yyyy-mm-dd hh:ii:ss)
    private boolean isEssence;//是否精华
    private int type;
    private String diffTime;
    private String paid;
    private Position position;//位置信息
    private int attachmentPrice;//帖子价格
    private String title;//标题
    private int shareCount;//分享数
    private boolean isHidden;// 是否隐藏
    private int postId;//回帖id
    /**
     * Kept alongside isLiked; isLike() reports true when either one is set.
     */
    private boolean isLike;
    private boolean isReward;//是否赞赏
    private Content content;//内容
    private int freewords;
    private DisplayTag displayTag;
    private boolean isAnonymous;
    private Topic threadTopic;
    private boolean isHot;
    private int price;
    private boolean userStickStatus;
    private boolean isSite;
    private Group group;
    private String source;
    private boolean isFollow;
    private boolean isLiked;
    private boolean isSink;
    private boolean showIndex;

    /**
     * Fixed at 2 and returned by getClassType; nothing in this class changes it.
     */
    private int cs_classType = 2;

    /**
     * Starts true and is cleared for good by updateFirstReport; nothing here sets it back.
     */
    private boolean cs_isFirstReport = true;
    /**
     * Lazy cache for getCreatedAtShow; once set it is never recalculated.
     */
    private String cs_createdAtShow;// display


    @Override
    public int getParentCategoryId() {
        return parentCategoryId;
    }



    /**
     * Returns the part of createdAt before the first space and caches it, so a value of the form
     * yyyy-mm-dd hh:ii:ss yields yyyy-mm-dd. A null or empty createdAt returns null without
     * caching, so later calls try again.
     */
    @Override
    public String getCreatedAtShow() {
        if (null == cs_createdAtShow) {
            if (null != createdAt && !createdAt.isEmpty()) {
                String[] times = createdAt.split(" ");
                // split never returns null. The else branch runs only when the array is empty, as
                // for a createdAt made only of spaces, and then the raw text is kept.
                if (null != times && times.length > 0) {
                    cs_createdAtShow = times[0];
                } else {
                    cs_createdAtShow = createdAt;
                }
            }
        }
        return cs_createdAtShow;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    @Override
    public int getThreadId() {
        return threadId;
    }

    @Override
    public int getPostId() {
        return postId;
    }

    @Override
    public Topic getThreadTopic() {
        return threadTopic;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSummaryText() {
        return summaryText;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public SimpleUser3 getUser() {
        return user;
    }

    @Override
    public Cover getCover() {
        return cover;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    @Override
    public List<String> getProductTag() {
        return productTag;
    }

    @Override
    public Video getVideo() {
        return video;
    }

    @Override
    public List<Image> getImages() {
        return images;
    }

    @Override
    public List<String> getContentTag() {
        return contentTag;
    }

    @Override
    public int getFavoriteCount() {
        return favoriteCount;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public int getViewCount() {
        return viewCount;
    }

    @Override
    public int getShareCount() {
        return shareCount;
    }


    @Override
    public int getPostCount() {
        return postCount;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Either field reports liked, so data that sets only one of isLike or isLiked still shows as
     * liked; updateLikeState keeps both in step.
     */
    @Override
    public boolean isLike() {
        return isLike || isLiked;
    }

    @Override
    public boolean isReward() {
        return isReward;
    }


    @Override
    public boolean isFirstReport() {
        return cs_isFirstReport;
    }

    @Override
    public boolean isSite() {
        return isSite;
    }

    /**
     * Follow state is read from the nested user, not from this item's own isFollow field; with no
     * user the result is false.
     */
    @Override
    public boolean isFollow() {
        return user != null && user.isFollow;
    }

    @Override
    public void updateFirstReport() {
        cs_isFirstReport = false;
    }

    /**
     * Writes into the SimpleUser3 object that getUser returns, so anything holding that object
     * sees the change; with no user the call does nothing.
     */
    @Override
    public void updateFollow(boolean follow) {
        if (user != null) {
            user.isFollow = follow;
        }
    }

    @Override
    public LikeReward getLikeReward() {
        return likeReward;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getPostedAt() {
        return postedAt;
    }

    @Override
    public String getIssueAt() {
        return issueAt;
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public boolean isDraft() {
        return isDraft;
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Same value as getCategoryId; both read categoryId.
     */
    @Override
    public int getPlateId() {
        return categoryId;
    }

    @Override
    public Content getContent() {
        return content;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getParentCategoryName() {
        return parentCategoryName;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isSink() {
        return isSink;
    }


    @Override
    public boolean isUserStickStatus() {
        return userStickStatus;
    }

    @Override
    public int getIsApproved() {
        return isApproved;
    }

    @Override
    public boolean isHot() {
        return isHot;
    }

    @Override
    public boolean isShowIndex() {
        return showIndex;
    }

    @Override
    public int getClassType() {
        return cs_classType;
    }

    @Override
    public boolean isEssence() {
        return isEssence;
    }

    /**
     * Each call moves the count by one whatever the previous state was: two calls with true on a
     * count of 5 leave 7. Call it only when the state actually flips.
     */
    @Override
    public void updateFavoriteState(boolean favorite) {
        isFavorite = favorite;
        favoriteCount += favorite ? 1 : -1;
    }

    /**
     * Follows the same one-step rule as favorites and sets both like flags so isLike agrees: from
     * 10 likes, true gives 11 and then false gives 10.
     */
    @Override
    public void updateLikeState(boolean isLike) {
        int factor = isLike ? 1 : -1 ;
        likeCount += factor;
        this.isLiked = isLike;
        this.isLike = isLike;
    }

    @Override
    public int getIsSticky() {
        return isSticky;
    }

    @Override
    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }


    /**
     * Matches only objects of exactly this class and compares thread ids; all other fields,
     * content included, are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IListThreadItem ill = (IListThreadItem) obj;
        return getThreadId() == ill.getThreadId();
    }

    /**
     * Hashes the thread id alone, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getThreadId());
    }

    @Override
    public Ability getAbility() {
        return ability;
    }

}
