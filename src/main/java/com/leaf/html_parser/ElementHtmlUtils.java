/*
 * Turns rich-text elements into plain output. buildImageHtml writes a single img tag. htmlToText
 * parses an HTML body into elements with RichTextParser and no emoji filter, then hands them to
 * elementsToText. elementsToText appends one string per element to a SpannableStringBuilder,
 * trimming a leading newline from text at the very start and a trailing newline from the final
 * element.
 */
package com.leaf.html_parser;

import android.text.SpannableStringBuilder;
import org.jsoup.select.Elements;
import org.jsoup.Jsoup;
import app.text.CollectionUtils;
import app.text.RichTextParser;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class ElementHtmlUtils {

	/**
	 * Returns an empty string when src is empty; otherwise it builds a self-closing tag with a
	 * leading space and adds alt and class only when they are non-empty. Example: id 12, src
	 * "a.png", no alt and no class give " <img src="a.png" alt="attachmentId-12" />".
	 */
	public static String buildImageHtml(int attachmentId, String src, String alt, String _class) {
        final StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isEmptyString(src)) {
            if (StringUtils.isEmptyString(alt)) {
                // A missing alt falls back to the attachment id only when the id is positive; for
                // zero or a negative id alt stays empty and is then left out.
                alt = attachmentId > 0 ? "attachmentId-" + attachmentId : "";
            }
            buffer.append(" <img src=\"");
            buffer.append(src);
            buffer.append("\" ");
            if (!StringUtils.isEmptyString(alt)) {
                buffer.append("alt=\"");
                buffer.append(alt);
                buffer.append("\" ");
            }
            if (!StringUtils.isEmptyString(_class)) {
                buffer.append("class=\"");
                buffer.append(_class);
                buffer.append("\" ");
            }
            buffer.append("/>");
        }

        return buffer.toString();
    }
	
    public static CharSequence htmlToText(final String html) {
        if (StringUtils.isEmptyString(html)) {
            // Null or empty HTML returns an empty string without parsing.
            return "";
        }
        ArrayList parsedElements = new ArrayList();
		if (!StringUtils.isEmptyString(html)) {
            // Only the first body element is parsed; if there is none, the empty list produces an
            // empty builder.
            final Elements elements = Jsoup.parse(html).select("body");
            if (elements.size() > 0) {
                parsedElements = RichTextParser.parseNodes(elements.get(0), null);
            }
        }
        return ElementHtmlUtils.elementsToText(parsedElements);
    }

	/**
	 * First maps elementType to a small code, then picks the value to append for that code. A null
	 * or empty list returns an empty builder.
	 */
	public static SpannableStringBuilder elementsToText(final List elements) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        if (CollectionUtils.isEmptyCollection(elements)) {
            return builder;
        }

		int count = CollectionUtils.sizeOf(elements);
		IQOOElement element = null;
		String value;
		for (int i = 0; i < count; i++) {
			// 遍历 elements
			element = (IQOOElement) elements.get(i);
			
			// Types not listed, such as type_video_normal, keep -1 and fall to the default branch,
			// which reads data.text.
			int elementType = -1;
            switch (element.elementType) {
                case "type_image": {
                    elementType = 0;
                    break;
                }
                case "type_video_iframe": {
                    elementType = 1;
                    break;
                }
                case "type_user": {
                    elementType = 2;
                    break;
                }
                case "type_text": {
                    elementType = 3;
                    break;
                }
                case "type_url": {
                    elementType = 4;
                    break;
                }
                case "type_emoji_iqoo": {
                    elementType = 5;
                    break;
                }
                case "type_emoji_default": {
                    elementType = 6;
                    break;
                }
                case "type_tag_others": {
                    elementType = 7;
                    break;
                }
            }
			
			final IQOOElement.ElementData data = element.data;
			switch (elementType) {
                case 0: {
                    value = data.image.src;
                    break;
                }
                case 1: {
                    value = data.iframe.src;
                    break;
                }
                case 2: {
                    value = data.user.username;
                    break;
                }
                case 3: {
                    final String text = data.text;
                    int start = 0;
                    // The leading newline is dropped only while nothing has been appended yet,
                    // that is, only for text at the very start of the output.
                    if (builder.length() == 0 + 0) {
                        if (text.substring(0).startsWith("\n")) {
                            start = 1;
                        } else if (text.substring(0).startsWith("\r\n")) {
                            start = 2;
                        }
                    }
                    int end = StringUtils.lengthOf(text);
                    // The trailing newline is cut only on the last element of the list, so line
                    // breaks between elements stay.
                    if (i == count - 1) {
                        // 去除文本末尾换行
                        if (text.endsWith("\r\n")) {
                            end -= 2;
                        } else if (text.endsWith("\n")) {
                            end -= 1;
                        }
                    }
                    // Example: a single element with text "\n" gets start 1 and end 0 and is
                    // skipped; "\n\n" gets start 1 and end 1 and appends an empty string.
                    if (end < start) {
                        continue;
                    }
                    value = text.substring(0 + start, end);
                    break;
                }
                case 4: {
                    // toStringSafe is applied only to link text and to the default branch; image,
                    // iframe, user and emoji values are appended as read.
                    value = StringUtils.toStringSafe(data.url.text);
                    break;
                }
                case 5:
                case 6: {
                    value = data.emoji.emojiContent;
                    break;
                }
                // type_tag_others has an empty body and falls through to default, so it appends
                // its data.text the same way unknown types do.
                case 7: {
                }
                default: {
                    value = StringUtils.toStringSafe(data.text);
                    break;
                }
            }

			// append value
			builder.append(value);
        }
		return builder;
    }
}
