/*
 * Turns each image index entry into a picture browser item and later attaches the reply or comment
 * behind it. translateToPairs wraps the entries in list order and sets each position to its list
 * index. The constructor builds the displayed Image from the entry's URLs with zero size. One of
 * the two setters then stores the parsed element groups and the data item and sets inited. Like
 * count and liked state are read from the reply or the comment, according to the entry's
 * replyOrComment flag.
 */
package com.cymerio.bbs.thread.reply_comment;

import com.cymerio.bbs.browse.BrowserPicItem;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Image;

import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyOrCommentIndexAndRealPairs implements BrowserPicItem, INoProguard {

    public final ReplyOrCommentImageItemIndexInfo indexInfo;

    public ThreadReplyItemData replyItemData;
    public CommentItemData commentItemData;

    private List<IQOOElementGroup> c_iqooElementGroups_hasImage;

    /**
     * indexInfo must be non-null, since its URLs are read straight away.
     */
    public ReplyOrCommentIndexAndRealPairs(ReplyOrCommentImageItemIndexInfo indexInfo) {
        this.indexInfo = indexInfo;
        this.image = Image.create(indexInfo.imgurl, indexInfo.liveUrl, 0, 0);
    }

    public Image image;
    public int position;
    boolean inited;

    boolean isRequesting;

    public void setC_iqooElementGroups_hasImage(ThreadReplyItemData replyItemData, List<IQOOElementGroup> c_iqooElementGroups_hasImage) {
        this.replyItemData = replyItemData;
        this.c_iqooElementGroups_hasImage = c_iqooElementGroups_hasImage;
        inited = true;
    }

    /**
     * For a comment, a placeholder reply is built from the entry's replyId, so after this setter
     * replyItemData is non-null and carries only that id, also stored as a string in replyPostId.
     */
    public void setC_iqooElementGroups_hasImage(CommentItemData commentItemData, List<IQOOElementGroup> c_iqooElementGroups_hasImage) {
        this.commentItemData = commentItemData;
        this.c_iqooElementGroups_hasImage = c_iqooElementGroups_hasImage;
        final ThreadReplyItemData dummyReplyItemData = new ThreadReplyItemData();
        dummyReplyItemData.replyPostId = StringUtils.toStringSafe(indexInfo.replyId);
        dummyReplyItemData.id = indexInfo.replyId;
        this.replyItemData = dummyReplyItemData;
        inited = true;
    }

    public List<IQOOElementGroup> getElementGroups() {
        return c_iqooElementGroups_hasImage;
    }

    @Override
    public Image getImage() {
        return image;
    }

    public long getImageFileSize() {
        return 0;
    }

    /**
     * Returns 0 until the matching setter has stored the reply or comment.
     */
    public int getLikeCount() {
        if (indexInfo.replyOrComment) {
            final ThreadReplyItemData replyItemData = this.replyItemData;
            return replyItemData == null ? 0 : replyItemData.likeCount;
        } else {
            final CommentItemData commentItemData = this.commentItemData;
            return commentItemData == null ? 0 : commentItemData.likeCount;
        }
    }

    /**
     * Returns false until the matching setter has stored the reply or comment.
     */
    public boolean getLikedState() {
        if (indexInfo.replyOrComment) {
            final ThreadReplyItemData replyItemData = this.replyItemData;
            return replyItemData == null ? false : replyItemData.isLiked;
        } else {
            final CommentItemData commentItemData = this.commentItemData;
            return commentItemData == null ? false : commentItemData.isLiked;
        }
    }

    /**
     * Uses image.url and falls back to image.imgurl when url is empty; returns null when there is
     * no image.
     */
    @Override
    public String getOriginalUrl() {
        String url;
        url = null == image ? null : image.url;
        if (StringUtils.isEmptyString(url)) {
            url = null == image ? null : image.imgurl;
        }
        return url;
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Built the same way as getOriginalUrl, so both return the same URL.
     */
    @Override
    public String getThumbUrl() {
        String url;
        url = null == image ? null : image.url;
        if (StringUtils.isEmptyString(url)) {
            url = null == image ? null : image.imgurl;
        }
        return url;
    }

    @Override
    public String getWatermarkurl() {
        return "";
    }

    @Override
    public boolean hasThumbUrl() {
        final String thumbUrl = getThumbUrl();
        final String originalUrl = getOriginalUrl();
        return !StringUtils.isEmptyString(getThumbUrl()) && !StringUtils.equalsNullSafe(thumbUrl, originalUrl);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A null or empty list gives an empty result; for example, entries [reply, B] become pairs at
     * positions 0 and 1.
     */
    public static List<ReplyOrCommentIndexAndRealPairs> translateToPairs(List<ReplyOrCommentImageItemIndexInfo> imageItemIndexInfoList) {
        final ArrayList<ReplyOrCommentIndexAndRealPairs> pairs = new ArrayList<>();
        final int size = CollectionUtils.sizeOf(imageItemIndexInfoList);
        for (int i = 0; i < size; i++) {
            final ReplyOrCommentImageItemIndexInfo indexItem = imageItemIndexInfoList.get(i);
            final ReplyOrCommentIndexAndRealPairs pair = new ReplyOrCommentIndexAndRealPairs(indexItem);
            pair.setPosition(i);
            pairs.add(pair);
        }
        return pairs;
    }

}
