/*
 * Builds SpannableStrings whose text is HTML-like markup for an iframe, a link or a user mention,
 * with a span over the whole text that shows a readable form of it. When the key field is missing,
 * the markup text is empty, so the span has zero length. elementMentionSpan unpacks a parsed
 * element into mentionSpan and returns an empty string when the element has no data or no user.
 */
package app.thread.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;

import com.cymerio.bbs.R;
import com.leaf.html_parser.IQOOElement;

import app.res.AppContext;
import app.span.style.TextBadgeSpan;
import app.span.style.TextTagSpan;
import app.text.StringUtils;

public final class SpanFactory {

    public static SpannableString iframeSpan(IQOOElement.IFrame iframe) {
        String url = iframe.src;
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isEmptyString(url)) {
            // The markup starts with a space so it stays apart from any text before it.
            sb.append(" <iframe src=\"" + url + "\" />");
        }
        String source = sb.toString();
        SpannableString spanStr = new SpannableString(source);
        // The tag span shows the source URL instead of the raw markup.
        TextTagSpan span = new TextTagSpan(iframe.src);
        spanStr.setSpan(span, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static SpannableString linkSpan(IQOOElement.Url url) {
        String href = url.href;
        String title = url.title;
        String text = url.text;

        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isEmptyString(href)) {
            // The link text goes through toStringSafe; href and title are put into the markup as
            // they are.
            sb.append(" <a href=\"" + href + "\" title=\"" + title + "\" >" + StringUtils.toStringSafe(text) + "</a>");
        }
        String source = sb.toString();
        SpannableString spanStr = new SpannableString(source);
        TextTagSpan span = new TextTagSpan(url.text);
        // The span shows the link text in the theme yellow with an underline; each style needs its
        // enabled flag set as well as its value.
        span.color = AppContext.getColor2(R.color.color_theme_yellow);
        span.colorEnabled = true;
        span.underlined = true;
        span.underlineEnabled = true;
        spanStr.setSpan(span, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static SpannableString mentionSpan(int userId, String userName, String color) {
        StringBuffer sb = new StringBuffer();
        // A mention needs a positive id and a non-empty name. Otherwise the text is empty, but a
        // badge is still built from the name.
        if (userId > 0 && !StringUtils.isEmptyString(userName)) {
            sb.append(" <span id=\"member\" value=\"");
            sb.append(userId);
            sb.append("\" >");
            // "@" is added only when the name does not already start with it: for id 42 and name
            // "abc" the text is ` <span id="member" value="42" >@abc</span> `, and for "@abc"
            // there is no double "@".
            sb.append(StringUtils.startsWithNullSafe(userName, "@") ? "" : "@");
            sb.append(userName);
            sb.append("</span> ");
        }
        String source = sb.toString();
        SpannableString spanStr = new SpannableString(source);
        String text = userName;
        if (!StringUtils.startsWithNullSafe(text, "@")) {
            text = "@" + text;
        }
        TextBadgeSpan span = new TextBadgeSpan(text);
        // Color.parseColor throws on a malformed or null color, and that is ignored, so the badge
        // keeps its default text color.
        try {
            span.textColor = Color.parseColor(color);
        } catch (Exception ignored) {
        }
        spanStr.setSpan(span, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static SpannableString elementMentionSpan(IQOOElement element) {
        IQOOElement.ElementData data = element.data;
        if (data == null) {
            return new SpannableString("");
        }

        IQOOElement.AtUser user = data.user;
        if (user == null) {
            return new SpannableString("");
        }

        return mentionSpan(user.userid, user.username, element.color);
    }
}
