/*
 * Builds the styled prefix shown before a reply or comment. It holds the author's nickname, then,
 * for a comment that targets a user, a reply word and that user's nickname, and ends in a
 * full-width colon. Each nickname gets the same colour through a StyleSpan.
 */
package com.cymerio.bbs.thread;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.cymerio.bbs.R;

import app.res.AppContext;

import app.span.style.StyleSpan;

public final class ReplyPrefixBuilder {
    public static SpannableStringBuilder buildReplyPrefix(ThreadReplyItemData itemData, CommentItemData commentItemData) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // With no comment, the prefix is for the reply itself, so the name comes from itemData;
        // otherwise it comes from the comment.
        boolean reply = commentItemData == null;
        int color = AppContext.getColor(R.color.color_dn_black_tra4d_white_tra4d);
        // May be null value.
        String replyName;
        if (reply) {
            replyName = itemData.user.nickname;
        } else {
            replyName = commentItemData.user.nickname;
        }
        SpannableString spannableString = new SpannableString(replyName == null ? "" : replyName);
        spannableString.setSpan(new StyleSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        if (!reply) {
            // May be null value.
            CommentItemData.UserOfComment commentUser = commentItemData.commentUser;
            // Falls back to replyUser. If both are null, only the author's name and the colon are
            // written.
            if (commentUser == null) {
                commentUser = commentItemData.replyUser;
            }
            if (commentUser != null) {
                // May be null value.
                replyName = commentUser.nickname == null ? "" : commentUser.nickname;
                spannableStringBuilder.append(AppContext.getString(R.string.msg_reply) + " ");
                spannableString = new SpannableString(replyName);
                spannableString.setSpan(new StyleSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
        }
        // For example, author "Ann" with no target user gives "Ann：".
        spannableStringBuilder.append("：");
        return spannableStringBuilder;
    }
}
