/*
 * Holds the first image of either a reply or one of its comments, together with the element groups
 * parsed from that item's HTML content. create picks the kind from whether a comment is passed and
 * takes image 0. parserReplyAndComment then parses the matching content with the emoji filter and
 * stores the result that getElementGroups returns. Before parsing has run, getElementGroups
 * returns null.
 */
package com.cymerio.bbs.thread.reply_comment;

import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.base.INoProguard;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.html_parser.IndexedTypeGrouper;
import com.leaf.net.response.beans.Image;

import app.text.RichTextParser;

import java.util.List;

public class ReplyImageInfos implements INoProguard {

    public Image image;
    private boolean cs_isParsing;
    public boolean isReplyOrComment = true;
    private List<IQOOElementGroup> c_iqooElementGroups_hasImage;
    public CommentItemData commentItemData;
    public ThreadReplyItemData replyItemData;

    /**
     * The chosen item must have at least one image, because get(0) is called on its list; with a
     * null comment the reply is used, so the reply must then be non-null.
     */
    public static ReplyImageInfos create(ThreadReplyItemData replyItemData, CommentItemData commentItemData) {
        final ReplyImageInfos infos = new ReplyImageInfos();
        //将其设置为回复还是评论
        infos.isReplyOrComment = null == commentItemData;
        //设置关联的item
        infos.replyItemData = replyItemData;
        infos.commentItemData = commentItemData;//可能为null
        //取第一张图片
        final Image image = (infos.isReplyOrComment ? replyItemData.images : commentItemData.images).get(0);
        infos.image = image;
        return infos;
    }

    public List<IQOOElementGroup> getElementGroups() {
        return c_iqooElementGroups_hasImage;
    }

    /**
     * Returns at once while the parsing flag is set; if parsing throws, the flag stays set and
     * later calls also return without parsing.
     */
    public synchronized void parserReplyAndComment() {
        final boolean isParsing = cs_isParsing;
        if (isParsing) return;
        cs_isParsing = true;
        final ReplyImageInfoElementFilter elementFilter = new ReplyImageInfoElementFilter();
        //先获取是否是表情，没有则再进行html解析

        final List<IQOOElementGroup> _iqooElementGroups_hasImage;
        if (isReplyOrComment) {
            final ThreadReplyItemData replyItemData = this.replyItemData;
            _iqooElementGroups_hasImage = IQOOHtmlParser.parseIndexedGroups(elementFilter, replyItemData.content);
        } else {
            // Comments go through the full parser, with a rich text parser and an
            // IndexedTypeGrouper built with 0, instead of the grouped parse used for replies.
            final CommentItemData commentItemData = this.commentItemData;
            final RichTextParser richTextParser = new RichTextParser();
            final IndexedTypeGrouper elementGroupProcessor = new IndexedTypeGrouper(0);
            final List<IQOOElementGroup> iqooElementGroups = IQOOHtmlParser.parseHtml(commentItemData.content, richTextParser, elementFilter, elementGroupProcessor);
            _iqooElementGroups_hasImage = iqooElementGroups;
        }
        //将解析数据分配出去
        setC_iqooElementGroups_hasImage(_iqooElementGroups_hasImage);
        cs_isParsing = false;
    }

    public void setC_iqooElementGroups_hasImage(List<IQOOElementGroup> c_iqooElementGroups_hasImage) {
        this.c_iqooElementGroups_hasImage = c_iqooElementGroups_hasImage;
    }

}
