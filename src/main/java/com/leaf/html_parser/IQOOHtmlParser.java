/*
 * Turns an HTML string into grouped elements. Jsoup parses it, RichTextParser.parseNodes converts
 * the body into elements using the emoji filter, and each grouping strategy then splits that
 * element list. The convenience methods each supply one strategy, and only the first strategy's
 * result is returned.
 */
package com.leaf.html_parser;

import org.jsoup.select.Elements;
import html.group.ElementFilter;
import html.group.ElementGrouper;
import org.jsoup.Jsoup;
import app.text.CollectionUtils;
import app.text.RichTextParser;
import app.text.StringUtils;

import java.util.ArrayList;

public final class IQOOHtmlParser {
    
	public static ArrayList parseHtml(final String html, final RichTextParser textParser, final ElementFilter emojiFilter, final GroupingStrategy... groupingStrategies) {
        final ArrayList groupsList = new ArrayList();
        // Null HTML returns an empty list without touching the filter; empty HTML ends up at the
        // empty-elements check below.
        if (html == null) {
            return groupsList;
        }
        ArrayList elements = new ArrayList();
		if (!StringUtils.isEmptyString(html)) {
			final Elements tmp = Jsoup.parse(html).select("body");
			if (tmp.size() > 0) {
				elements = RichTextParser.parseNodes(tmp.get(0), emojiFilter);
			}
		}
		// HTML组件化之后的 elements ，文字、图片、视频、@、Emoji
        if (CollectionUtils.isEmptyCollection(elements)) {
            return groupsList;
        }
        // At least one strategy is needed, because index 0 is read at the end.
        final int AllGroupings = groupingStrategies.length;
        final ArrayList[] AllGroupingsArray = new ArrayList[AllGroupings];
		GroupingStrategy groupingStrategy = null;
        for (int i = 0; i < AllGroupings; ++i) {
			groupingStrategy = groupingStrategies[i];
			// A null strategy gets an empty list in its slot; if it is the first one, the caller
			// receives that empty list.
			if (groupingStrategy == null) {
				AllGroupingsArray[i] = new ArrayList();
			} else {
				AllGroupingsArray[i] = groupingStrategy.groupElements(elements, emojiFilter);
			}
        }
		// reset is called only after parsing found elements; the early returns above skip it.
		emojiFilter.reset();
        return AllGroupingsArray[0];
    }
	
	/**
	* 解析 HTML 到 IQOOElementGroup 列表
	*/
	public static ArrayList parseTextGroups(final ElementFilter emojiFilter, final String html) {
        return parseHtml(html, new RichTextParser(), emojiFilter, new TextEmojiGrouper());
    }
	
	/**
	* 解析 HTML 到 IQOOElementGroup 列表
	*/
	public static ArrayList parseIndexedGroups(final ElementFilter emojiFilter, final String html) {
        // Uses the int constructor of DefaultTypeGrouper, so its superclass gets 5 rather than 4.
        return parseHtml(html, new RichTextParser(), emojiFilter, new DefaultTypeGrouper(0));
    }

	public static ArrayList parseBasicGroups(final ElementFilter emojiFilter, final String html) {
        return parseHtml(html, new RichTextParser(), emojiFilter, new ElementGrouper());
    }

    public static String getImageSrc(final IQOOElement element) {
        // Returns src only for image elements and null for every other type; a null elementType
        // throws in the switch.
        switch (element.elementType) {
            case "type_image": {
                return element.data.image.src;
            }
            default: {
                return null;
            }
        }
    }
}
