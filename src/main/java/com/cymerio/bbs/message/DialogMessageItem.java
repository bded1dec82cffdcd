/*
 * Message bean whose content dealMessageItem parses into IQOOElementGroup lists, which
 * getIqooElementGroups then returns. Before that call, or when the content is null, the getter
 * returns null. The parsed groups are transient, so Java serialization skips them and they must be
 * parsed again.
 */
package com.cymerio.bbs.message;

import com.cymerio.bbs.thread.reply_comment.ReplyEmojiFilter;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.SimpleUser;

import java.util.List;

/**
 * One message of a private dialog: text content (html, may hold emoji) or an image, with its
 * sender and send time.
 */
public class DialogMessageItem {
    public int id;
    public String content;
    public String imgUrl;
    public int senderId;
    public SimpleUser sender;
    public String createdAt;

    private transient List<IQOOElementGroup> iqooElementGroups;

    /**
     * Parses the content into text and emoji groups; a null item or content is left as it is.
     */
    public static void dealMessageItem(DialogMessageItem item) {
        if (item == null || item.content == null) {
            return;
        }
        // Each call parses with a new ReplyEmojiFilter; calling again replaces the earlier groups.
        item.iqooElementGroups = IQOOHtmlParser.parseTextGroups(new ReplyEmojiFilter(), item.content);
    }

    public List<IQOOElementGroup> getIqooElementGroups() {
        return iqooElementGroups;
    }
}
