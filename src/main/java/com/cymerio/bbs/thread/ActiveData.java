/*
 * Holds one activity thread and its display fields, lottery, sign-up state and goods list.
 * dealContent parses the HTML content into element groups and caches them on the object, and
 * getC_iqooElementGroups returns null until that has run. The emoji filter here reports isFinished
 * and isTagOpen as true, which is the opposite of the filters in CommentItemData and FeedbackData.
 */
package com.cymerio.bbs.thread;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.User;

import app.text.StringUtils;

import html.group.ElementFilter;

import java.util.List;

public class ActiveData implements INoProguard {

    public List<RecommendThreadCollection> collection;
    public User user;
    public String title;
    public String content;
    public int userId;
    public int id;
    public int lastPostedUserId;
    public int lastPostId;
    public String lastPostedAt;
    public int type;
    public int level;
    public boolean titleActivityApplyFor;
    public TitleActivityApplyForMessage titleActivityApplyForMessage;
    public String startAt;
    public String endAt;
    public List<String> lastRewardedUserAvatar;
    public String coverUrl;
    public String cover;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public int viewCount;
    public int shareCount;
    public int likeCount;
    public int favoriteCount;
    public int postCount;
    public boolean isLiked;
    public boolean isFavorite;
    public boolean hasForm;
    public boolean isValid;
    public Lottery lottery;
    public String platform;
    public SignedUp isSignedUp;
    public List<ProductItemDataOfActiveImpl> goodsInfo;
    public int signUpCount;
    public int rewardedCount;
    public int state;


    private List<IQOOElementGroup> c_iqooElementGroups;

    /**
     * 解析 content 为元素组
     */
    public static void dealContent(ActiveData threadDetail) {
        // A null object is ignored, so callers may pass a missing detail directly.
        if (threadDetail == null) {
            return;
        }

        String content = threadDetail.content;
        // With null content the method returns early and keeps any previously stored groups
        // instead of clearing them.
        if (content == null) {
            return;
        }

        // A text counts as a tag only when it is non-empty and EmojiDatasUtil finds an emoji item
        // for it. Every other text, including an empty string, is not a tag.
        ElementFilter filter = new ElementFilter() {

            @Override
            public void reset() {
            }

            @Override
            public boolean isFinished() {
                // Returns true unconditionally and has no state, so reset has nothing to clear.
                return true;
            }

            @Override
            public boolean isTagOpen() {
                return true;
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

        // The parsed groups replace whatever was cached before, so calling dealContent again after
        // content changes re-parses it.
        List<IQOOElementGroup> groups = IQOOHtmlParser.parseTextGroups(
                filter, content
        );
        threadDetail.setC_iqooElementGroups(groups);
    }

    public List<IQOOElementGroup> getC_iqooElementGroups() {
        return c_iqooElementGroups;
    }

    public void setC_iqooElementGroups(List<IQOOElementGroup> c_iqooElementGroups) {
        this.c_iqooElementGroups = c_iqooElementGroups;
    }

    /**
     * Pairs a numeric code with a message, stored in titleActivityApplyForMessage alongside the
     * titleActivityApplyFor flag.
     */
    public static class TitleActivityApplyForMessage implements INoProguard {
        public int code;
        public String message;
    }
}
