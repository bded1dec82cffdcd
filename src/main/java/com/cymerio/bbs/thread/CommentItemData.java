/*
 * Holds one comment with its author, reply target, moderation permission flags and images.
 * parserContent runs the content through IQOOHtmlParser.parseHtml together with a RichTextParser,
 * an emoji-aware ElementFilter and an IndexedTypeGrouper, then caches the resulting groups on the
 * item. The groups stay null until parserContent has been called. UserOfComment and Group are
 * nested here and are also reused by CommentItemSimpleData.
 */
package com.cymerio.bbs.thread;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.html_parser.IndexedTypeGrouper;
import com.leaf.net.response.beans.Image;

import app.text.CollectionUtils;
import app.text.RichTextParser;
import app.text.StringUtils;

import html.group.ElementFilter;

import java.util.List;

public class CommentItemData implements INoProguard {

    public int id;
    public int userId;
    public int threadId;
    public int type;
    public String content;
    public String source;
    public int isApproved;
    public boolean isDeleted;
    public int likeCount;
    public String createdAt;
    public int replyCount;
    public String updatedAt;
    public boolean isLiked;
    public String plainText;

    public boolean isSticky;
    public boolean isSink;
    public boolean isFirst;
    public boolean canSticky;
    public boolean canSink;

    public boolean canApprove;
    public boolean canHide;
    public boolean canDelete;
    public boolean canLike;

    public Object lastThreeComments;
    public Object commentUserId;
    public Object commentPostId;
    public UserOfComment commentUser;

    public int replyPostId;
    public int replyUserId;
    public Object replyPost;
    public Object resource;

    public UserOfComment replyUser;

    public boolean isComment;
    public String summaryText;

    public UserOfComment user;

    public List<Image> images;

    private List<IQOOElementGroup> c_iqooElementGroups;

    /**
     * 解析 content 为元素组
     */
    public static void parserContent(CommentItemData commentItemData) {
        // A null item returns immediately. Unlike ActiveData and FeedbackData, the content itself
        // is not checked for null before parsing.
        if (commentItemData == null) {
            return;
        }

        String content = commentItemData.content;

        CollectionUtils.isEmptyCollection(commentItemData.images);

        // Non-empty text that EmojiDatasUtil recognises counts as a tag. isFinished and isTagOpen
        // always return false, and reset has no state to clear.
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

        // The parser and the grouper are created anew for each call, so no parsing objects are
        // shared between items.
        RichTextParser richTextParser = new RichTextParser();
        List<IQOOElementGroup> groups = IQOOHtmlParser.parseHtml(
                content, richTextParser, filter, new IndexedTypeGrouper()
        );
        // Overwrites any previously cached groups for this item.
        commentItemData.setC_iqooElementGroups(groups);
    }

    public List<IQOOElementGroup> getC_iqooElementGroups() {
        return c_iqooElementGroups;
    }

    public void setC_iqooElementGroups(List<IQOOElementGroup> c_iqooElementGroups) {
        this.c_iqooElementGroups = c_iqooElementGroups;
    }

    /**
     * The author's summary as shown on a comment, used for user, commentUser and replyUser. level
     * is a String here, while Group.level is an int.
     */
    public static class UserOfComment implements INoProguard {
        public int id;
        public String nickname;
        public String avatar;
        public String title;
        public String titleName;
        public String levelName;
        public Group groups;
        public String level;
    }

    /**
     * The user group attached to a comment author through UserOfComment.groups, with display flags
     * for the group and for its official marking.
     */
    public static class Group implements INoProguard {
        public int id;
        public String name;
        public boolean isDisplay;
        public boolean isDisplayOfficial;
        public String groupName;
        public int level;
    }
}
