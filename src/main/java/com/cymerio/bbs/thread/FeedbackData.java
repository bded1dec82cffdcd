/*
 * Holds one feedback post: the product, problem and device details, review and solve state,
 * counters, and the related thread, last post, user and video. dealContent parses the content into
 * element groups with an emoji-aware filter and caches them in c_iqooElementGroups, which stays
 * null until it runs. c_iqooElementEditGroups is written only through its setter, and nothing in
 * this class fills it. The nested Problem, ThreadInfo and LastPost types carry the androidx Keep
 * annotation so that shrinking does not remove them.
 */
package com.cymerio.bbs.thread;

import androidx.annotation.Keep;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.Ability;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.Video;

import app.text.StringUtils;

import html.group.ElementFilter;

import java.util.List;

public class FeedbackData implements INoProguard {

    public boolean isValid;
    public int id;
    public int productId;
    public int problemId;
    public String logExtraction;
    public String appearRate;
    public boolean isSame;
    public int sameCount;
    public String phone;
    public String imei;
    public String propose;
    public String sendAt;
    /**
     * isHide and isProhibited are held as Strings here, while ThreadInfo.isProhibited is a
     * boolean, so they must be compared as text.
     */
    public String isHide;
    public String isProhibited;
    public String solveId;
    public String problemName;
    public String productName;
    public String sysVersion;
    public String area;
    public String areaId;
    public String createdAt;
    public int postId;
    public int reviewState;
    public int confirmState;

    public String updatedAt;
    public String diffTime;

    public int userId;
    public String source;

    public int type;
    public String content;
    public String contentText;
    public List<String> lastRewardedUserAvatar;
    public boolean isDisplay;
    public boolean canHide;
    public int solveState;
    public String solvedAt;
    public boolean canSolve;
    public boolean canEdit;
    public int confirmFrom;
    public String confirmedAt;
    public boolean isSendConfirm;

    public String title;
    public int category;
    public int label;
    public String labelName;
    public int postCount;
    public int viewCount;
    public int shareCount;
    public int likeCount;

    public boolean isFavorite;
    public boolean isHidden;
    public String summaryText;
    public int lastPostId;
    public int lastPostedUserId;
    public String lastPostedAt;
    public int rewardedCount;

    public int favoriteCount;
    public int videoId;
    public boolean isLiked;

    public List<Image> images;

    public Group group;


    public Problem problem;
    public Product product;

    public Video video;
    public LastPost lastPost;
    public User user;
    public ThreadInfo thread;


    private List<IQOOElementGroup> c_iqooElementGroups;
    private List<IQOOElementGroup> c_iqooElementEditGroups;

    /**
     * 解析 content 为元素组
     */
    public static void dealContent(FeedbackData threadDetail) {
        // A null object is ignored, so callers may pass a missing feedback directly.
        if (threadDetail == null) {
            return;
        }

        String content = threadDetail.content;
        // With null content the method returns early, and any groups set earlier are kept.
        if (content == null) {
            return;
        }

        // Non-empty text that EmojiDatasUtil recognises counts as a tag. isFinished and isTagOpen
        // return false, matching CommentItemData and unlike ActiveData.
        ElementFilter filter = new ElementFilter() {

            @Override
            public void reset() {
            }

            @Override
            public boolean isFinished() {
                return false;
            }

            @Override
            public boolean isTagOpen() {
                return false;
            }

            @Override
            public boolean hasTag(String text) {
                if (StringUtils.isEmptyString(text)) {
                    return false;
                }

                // 如果有表情
                if (EmojiDatasUtil.getEmojiItem(text) != null) {
                    return true;
                }

                return false;
            }

        };

        // Uses parseTextGroups like ActiveData, not the parseHtml call with a rich-text parser
        // that CommentItemData uses.
        List<IQOOElementGroup> groups = IQOOHtmlParser.parseTextGroups(
                filter, content
        );
        // Only the display groups are replaced; the edit groups are left as they were.
        threadDetail.setC_iqooElementGroups(groups);
    }

    /**
     * Returns null unless a caller has stored edit groups through the setter.
     */
    public List<IQOOElementGroup> getC_iqooElementEditGroups() {
        return c_iqooElementEditGroups;
    }

    public void setC_iqooElementEditGroups(List<IQOOElementGroup> c_iqooElementEditGroups) {
        this.c_iqooElementEditGroups = c_iqooElementEditGroups;
    }


    public List<IQOOElementGroup> getC_iqooElementGroups() {
        return c_iqooElementGroups;
    }

    public void setC_iqooElementGroups(List<IQOOElementGroup> c_iqooElementGroups) {
        this.c_iqooElementGroups = c_iqooElementGroups;
    }

    /**
     * The problem category of the feedback, as an id and a display name.
     */
    @Keep
    public static class Problem {
        public int id;
        public String name;
    }

    /**
     * Visibility and restriction flags of the thread behind the feedback, plus its Ability object.
     */
    @Keep
    public static class ThreadInfo {
        public int id;
        public Ability ability;
        public boolean isProhibited;
        public boolean isDisplay;
        public boolean isPrivate;
        public boolean isHidden;
    }

    /**
     * The latest post on the feedback thread, with its id, author id, source and creation time.
     */
    @Keep
    public static class LastPost {
        public int id;
        public int userId;
        public String source;
        public String createdAt;
    }
}
