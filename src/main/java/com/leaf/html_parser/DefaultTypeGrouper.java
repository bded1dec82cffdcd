/*
 * Splits a flat list of parsed elements into consecutive IQOOElementGroup runs. groupTypeOf sorts
 * each element into emojis, text, image, iframe video, normal video or empty. groupElements walks
 * the list once and demotes iQOO emojis the filter does not know to text. It merges neighbours of
 * the same kind only for emojis and text, and calls the inherited spacing helpers to mark line
 * breaks where groups meet.
 */
package com.leaf.html_parser;

import html.group.GroupSpacing;
import html.group.ElementFilter;
import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;

public final class DefaultTypeGrouper extends GroupSpacing {
    public DefaultTypeGrouper() {
        // The no-argument form hands 4 to the superclass, while the int form hands it 5.
        super(4);
    }

    // the argument only selects the larger group size
    public DefaultTypeGrouper(int mode) {
        super(5);
    }

	@Override
    public final String groupTypeOf(IQOOElement element) {
        if (element == null) {
            return "group_type_empty";
        }
        switch (element.elementType) {
            // Only iQOO emojis can form emoji groups; default emojis are classed with text, users,
            // links and other tags.
            case "type_emoji_iqoo": {
                return "group_type_emojis";
            }
            case "type_user":
            case "type_text":
            case "type_emoji_default":
            case "type_url":
            case "type_tag_others": {
                return "group_type_text";
            }
            case "type_image":
                return "group_type_image";
            case "type_video_iframe":
                return "group_type_video_iframe";
            case "type_video_normal":
                return "group_type_video_normal";
            default:
                return "group_type_empty";
        }
    }
	
	@Override
    public final ArrayList groupElements(ArrayList elements, ElementFilter filter) {
        ArrayList groups = new ArrayList();
        if (CollectionUtils.isEmptyCollection(elements)) {
            return groups;
        }
        int count = CollectionUtils.sizeOf(elements);
        IQOOElementGroup group = null;
		
        int i = 0;
        IQOOElement element = null;
		String groupType = null;
		while (i < count) {
			element = (IQOOElement) elements.get(i);
			IQOOElement prevElement = i == 0 ? null : (IQOOElement) elements.get(i - 1);
			IQOOElement nextElement = i < count - 1 ? (IQOOElement) elements.get(i + 1) : null;
			
			String type = groupTypeOf(element);
			// Reads data.emoji, which createEmojiElement fills; an iQOO emoji whose content the
			// filter lacks is treated as text and can join the text run around it.
			if (StringUtils.equalsNullSafe(type, "group_type_emojis") && !filter.hasTag(element.data.emoji.emojiContent)) {
				type = "group_type_text";
			}
			// type is never null here, and groupType is null on the first pass, so the first
			// element always takes the else branch and opens the first group.
			boolean sameType = type.equals(groupType);
			// Example: with a limit of 2, emojis e1 e2 e3 give groups [e1, e2] and [e3], because
			// at e3 the current group already holds 2 elements.
			if (sameType && StringUtils.equalsNullSafe(groupType, "group_type_emojis")) {
				// emojis: a full group is closed and a new one started
				if (CollectionUtils.sizeOf(group.elements) >= maxBreaks) {
					addEndLine(group, prevElement);

					group = new IQOOElementGroup(type);
					groups.add(group);
				}
			} else if (sameType && StringUtils.equalsNullSafe(groupType, "group_type_text")) {
				// text style
				addBreaksBetween(group, element, nextElement);
				addStartLine(group, element);
			} else {
				// groupType is null at first
				addEndLine(group, prevElement);

				// Image, video and empty types reach this branch even when the previous element
				// had the same type, so each of them gets a group of its own.
				group = new IQOOElementGroup(type);
				groups.add(group);
				
				addBreaksBetween(group, element, nextElement);
			}
			// The element goes into whichever group is current after the branch: the running one,
			// or the one just opened.
			group.elements.add(element);
			groupType = type;
			
			++i;
		}
		return groups;
    }
}
