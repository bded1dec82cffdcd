/*
 * Holds one thread reply: its server fields plus client state in the c_-prefixed fields.
 * parserContent fills c_iqooElementGroups from content and can also parse each of
 * lastThreeComments. c_comments is seeded from lastThreeComments by toC_comments and grows through
 * addNextPageComments. add_new_comment puts locally posted comments into c_new_comments.
 * getShowComments places those ahead of c_comments and applies the c_allmode limit. Equality and
 * hashing use only threadId and id.
 */
package com.cymerio.bbs.thread;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.DefaultTypeGrouper;
import com.leaf.html_parser.GroupingStrategy;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.ReplyThreadResource;
import com.leaf.net.response.beans.User;

import app.text.CollectionUtils;
import app.text.RichTextParser;
import app.text.StringUtils;

import html.group.ElementFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ThreadReplyItemData implements INoProguard {

    public String commentPostId;

    public String commentUserId;
    public String createdAt;
    public String updatedAt;
    public int threadId;
    public int replyCount;
    public ReplyThreadResource resource;
    public int id;
    public int userId;
    public int type;
    public boolean isDeleted;
    public boolean isLiked;
    public User user;
    public String plainText;
    public String summaryText;
    public String isSticky;
    public String isSink;
    public String isApproved;
    public String isComment;
    public String isFirst;
    public String replyUserId;
    public String replyPostId;
    public String source;
    public List<CommentItemData> lastThreeComments;
    public int likeCount;
    public List<Image> images;
    public Group groups;
    public boolean canDelete;
    public boolean canHide;
    public boolean canApprove;
    public boolean canSticky;
    public boolean canSink;
    public boolean canLike;
    public String content;

    /**
     * Locally posted comments, newest first. An entry is dropped once a loaded page holds a
     * comment with the same id.
     */
    private List<CommentItemData> c_new_comments;
    private List<CommentItemData> c_comments;
    private List<IQOOElementGroup> c_iqooElementGroups;
    /**
     * True shows every comment in getShowComments; false limits the shown list to three.
     */
    private boolean c_allmode = true;
    /**
     * Set only by createRemindForSpecialTalk.
     */
    private boolean c_remindItem;

    /**
     * A null bean is ignored. Content is always parsed, but lastThreeComments only when
     * parserComment is true.
     */
    public static void parserContent(ThreadReplyItemData bean, boolean parserComment) {
        if (bean == null) {
            return;
        }
        String content = bean.content;
        List<Image> images = bean.images;
        CollectionUtils.isEmptyCollection(images);
        // hasTag accepts only non-empty text that EmojiDatasUtil maps to an emoji item. isFinished
        // and isTagOpen return false, and reset does nothing.
        ElementFilter elementFilter = new ElementFilter() {

            @Override
            public void reset() {
            }

            @Override
            public boolean hasTag(String text) {
                if (StringUtils.isEmptyString(text)) {
                    return false;
                }
                EmojiDatasUtil.EmojiItem item = EmojiDatasUtil.getEmojiItem(text);
                return item != null;
            }

            @Override
            public boolean isFinished() {
                return false;
            }

            @Override
            public boolean isTagOpen() {
                return false;
            }
        };
        RichTextParser baseRichTextParser = new RichTextParser();
        GroupingStrategy defaultTypeGrouper = new DefaultTypeGrouper();
        bean.setC_iqooElementGroups(IQOOHtmlParser.parseHtml(content, baseRichTextParser, elementFilter,
                new GroupingStrategy[]{defaultTypeGrouper}));
        if (!parserComment) {
            return;
        }
        List<CommentItemData> commentItemDatas = bean.lastThreeComments;
        final int size = CollectionUtils.sizeOf(commentItemDatas);
        CommentItemData itemData;
        for (int i = 0; i < size; i++) {
            itemData = commentItemDatas.get(i);
            CommentItemData.parserContent(itemData);
        }
    }

    /**
     * Builds a placeholder entry with fixed prompt text and the remind flag set. It has no ids, so
     * it equals other entries with threadId and id of zero.
     */
    public static ThreadReplyItemData createRemindForSpecialTalk() {
        ThreadReplyItemData bean = new ThreadReplyItemData();
        bean.content = "快来抢占留言墙坑位吧！";
        bean.c_remindItem = true;
        return bean;
    }

    /**
     * Returns two lists: index 0 is what to show and index 1 holds every comment, new ones before
     * loaded ones. If c_comments is empty it is rebuilt from lastThreeComments first. Example: 2
     * new and 5 loaded with c_allmode false shows the 2 new plus the first loaded, while index 1
     * holds all 7.
     */
    public static List<CommentItemData>[] getShowComments(ThreadReplyItemData itemData) {
        List<CommentItemData> rawcomments = new ArrayList<>();
        List<CommentItemData> showcommetns = new ArrayList<>();
        List<CommentItemData> tmpLists = itemData.getC_new_comments();
        if (!CollectionUtils.isEmptyCollection(tmpLists)) {
            rawcomments.addAll(tmpLists);
        }
        tmpLists = itemData.getC_comments();
        if (CollectionUtils.isEmptyCollection(tmpLists)) {
            itemData.toC_comments();
            tmpLists = itemData.getC_comments();
        }
        // getC_comments never returns null, so addAll needs no check.
        rawcomments.addAll(tmpLists);

        if (itemData.isC_allmode()) {
            showcommetns.addAll(rawcomments);
        } else {
            // Math.min keeps subList in range when there are fewer than three comments.
            final int size = Math.min(3, CollectionUtils.sizeOf(rawcomments));
            showcommetns.addAll(rawcomments.subList(0, size));
        }
        List<CommentItemData>[] list = new List[2];
        list[0] = showcommetns;
        list[1] = rawcomments;
        return list;
    }

    /**
     * First seeds c_comments from lastThreeComments if it is empty, then appends each page entry
     * in order. For each entry it removes the first local comment with the same id, so a comment
     * posted here and later returned by the server is not shown twice.
     */
    public void addNextPageComments(List<CommentItemData> nextPages) {

        if (CollectionUtils.isEmptyCollection(c_comments)) {
            toC_comments();
        }
        if (CollectionUtils.isEmptyCollection(nextPages)) {
            return;
        }
        CommentItemData itemData;
        final int size = CollectionUtils.sizeOf(nextPages);
        for (int j = 0; j < size; j++) {
            itemData = nextPages.get(j);
            c_comments.add(itemData);
            CommentItemData tmpItemData;
            final int size2 = CollectionUtils.sizeOf(c_new_comments);
            for (int i = 0; i < size2; i++) {
                tmpItemData = c_new_comments.get(i);
                if (tmpItemData.id == itemData.id) {
                    c_new_comments.remove(tmpItemData);
                    // The break is needed after the removal, because size2 is now stale and the
                    // next index would skip an element or run past the end.
                    break;
                }
            }
        }

    }

    /**
     * Inserts at index 0 so the newest comes first, and bumps replyCount. It returns the live
     * list, not a copy.
     */
    public List<CommentItemData> add_new_comment(CommentItemData itemData) {
        if (c_new_comments == null) {
            c_new_comments = new ArrayList<>();
        }
        c_new_comments.add(0, itemData);
        replyCount++;
        return c_new_comments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThreadReplyItemData itemData = (ThreadReplyItemData) o;
        // Compares the same two fields that hashCode hashes, so the two stay consistent.
        return !(threadId != itemData.threadId || id != itemData.id);
    }

    public List<CommentItemData> getC_comments() {

        if (c_comments == null) {
            c_comments = new ArrayList<>();
        }
        return c_comments;
    }

    public List<IQOOElementGroup> getC_iqooElementGroups() {
        return c_iqooElementGroups;
    }

    public List<CommentItemData> getC_new_comments() {
        if (c_new_comments == null) {
            c_new_comments = new ArrayList<>();
        }
        return c_new_comments;
    }

    /**
     * Returns the id of the last entry in c_comments, or 0 when there are none.
     */
    public int getMinCommentId() {
        List<CommentItemData> items = getC_comments();
        if (!CollectionUtils.isEmptyCollection(items)) {
            int size = CollectionUtils.sizeOf(items);
            return items.get(size - 1).id;
        }
        return 0;
    }

    @Override
    public int hashCode() {

        return Objects.hash(threadId, id);
    }

    public boolean isC_allmode() {
        return c_allmode;
    }

    public boolean isC_remindItem() {
        return c_remindItem;
    }

    /**
     * Removes the item from c_comments, lastThreeComments and c_new_comments. replyCount drops by
     * one for each non-empty list among c_comments and c_new_comments, whether or not the item was
     * found, and never goes below zero. Removal from lastThreeComments changes no count.
     */
    public void removeComment(CommentItemData itemData) {
        List<CommentItemData> commentItemDatas = getC_comments();
        if (!CollectionUtils.isEmptyCollection(getC_comments())) {
            commentItemDatas.remove(itemData);
            replyCount--;
            if (replyCount < 0) {
                replyCount = 0;
            }
        }
        commentItemDatas = lastThreeComments;
        if (!CollectionUtils.isEmptyCollection(commentItemDatas)) {
            commentItemDatas.remove(itemData);
        }
        commentItemDatas = c_new_comments;
        if (!CollectionUtils.isEmptyCollection(commentItemDatas)) {
            commentItemDatas.remove(itemData);
            replyCount--;
            if (replyCount < 0) {
                replyCount = 0;
            }
        }
    }

    public void setC_allmode(boolean c_allmode) {
        this.c_allmode = c_allmode;
    }

    public void setC_comments(List<CommentItemData> c_comments) {
        this.c_comments = c_comments;
    }

    public void setC_iqooElementGroups(List<IQOOElementGroup> c_iqooElementGroups) {
        this.c_iqooElementGroups = c_iqooElementGroups;
    }

    /**
     * Replaces c_comments with a new list copied from lastThreeComments, which is empty when there
     * are none. Any pages loaded before are dropped.
     */
    public void toC_comments() {
        List<CommentItemData> tmpComments = new ArrayList<>();
        List<CommentItemData> commentItemDatas = lastThreeComments;
        if (!CollectionUtils.isEmptyCollection(commentItemDatas)) {
            tmpComments.addAll(commentItemDatas);
        }
        setC_comments(tmpComments);
    }
}
