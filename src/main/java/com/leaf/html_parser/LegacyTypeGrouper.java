/*
 * Applies the same two-way classification as IndexedTypeGrouper: only iQOO emojis form emoji
 * groups and every other element counts as text. groupElements walks the list once, turns
 * unrecognised emojis into text, caps emoji runs at the inherited limit, adds spacing hints inside
 * text runs, and starts a new group whenever the kind changes. It differs in passing 1 to its
 * superclass and offering no int constructor.
 */
package com.leaf.html_parser;

import html.group.GroupSpacing;
import html.group.ElementFilter;
import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;

public final class LegacyTypeGrouper extends GroupSpacing {
    public LegacyTypeGrouper() {
        // This is the only constructor, and it hands 1 to the superclass.
        super(1);
    }

	@Override
    public final String groupTypeOf(IQOOElement element) {
        if (element == null) {
            return "group_type_empty";
        }
        // Image, video and unknown types all land here as text, so media elements join the
        // surrounding text run.
        if (groupIndexOf(element) != 0) {
            return "group_type_text";
        }
        return "group_type_emojis";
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
			// Depends on data.emoji being set for type_emoji_iqoo elements and on filter being
			// non-null.
			if (StringUtils.equalsNullSafe(type, "group_type_emojis") && !filter.hasTag(element.data.emoji.emojiContent)) {
				type = "group_type_text";
			}
			// A null-safe compare, so the null groupType of the first pass simply counts as a
			// change of kind.
			boolean sameType = StringUtils.equalsNullSafe(type, groupType);
			if (sameType && StringUtils.equalsNullSafe(groupType, "group_type_emojis")) {
				// emojis: a full group is closed and a new one started
				if (CollectionUtils.sizeOf(group.elements) >= maxBreaks) {
					// Example: if the limit were 1, two emojis in a row would land in separate
					// groups, since the second finds one element already present.
					addEndLine(group, prevElement);

					group = new IQOOElementGroup(type);
					groups.add(group);
				}
			} else if (sameType && StringUtils.equalsNullSafe(groupType, "group_type_text")) {
				// text style
				addBreaksBetween(group, element, nextElement);
				// addStartLine runs after addBreaksBetween for each text element that continues a
				// run, never for the element that opens it.
				addStartLine(group, element);
			} else {
				// groupType is null at first
				addEndLine(group, prevElement);

				// The first element and each change of kind open a group here; on the first pass
				// addEndLine gets a null group and a null previous element.
				group = new IQOOElementGroup(type);
				groups.add(group);
				
				addBreaksBetween(group, element, nextElement);
			}
			group.elements.add(element);
			groupType = type;
			
			++i;
		}
		return groups;
    }

	// index of the element type, 0 for iQOO emojis, -1 for unknown types
    private static final int groupIndexOf(IQOOElement element) {
		// Only a result of 0 matters to groupTypeOf; the remaining values separate known types
		// from the -1 of unknown ones.
		switch (element.elementType) {
            case "type_emoji_iqoo": {
                return 0;
            }
            case "type_user": {
                return 1;
            }
            case "type_text": {
                return 2;
            }
            case "type_url": {
                return 3;
            }
            case "type_tag_others": {
                return 4;
            }
            case "type_emoji_default": {
                return 5;
            }
            case "type_video_iframe": {
                return 6;
            }
            case "type_image": {
                return 7;
            }
            case "type_video_normal": {
                return 8;
            }
        }
		return -1;
	}
}
