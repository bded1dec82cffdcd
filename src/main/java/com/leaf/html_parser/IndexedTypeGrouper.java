/*
 * Groups parsed elements with a two-way classification. groupIndexOf gives each known type a fixed
 * index. Only index 0, the iQOO emoji, yields the emoji group type, and every other type counts as
 * text, images and videos included. groupElements walks the list once and demotes emojis the
 * filter lacks. It merges emoji runs up to a size limit, merges text runs with spacing hints, and
 * opens a fresh group at each change of kind.
 */
package com.leaf.html_parser;

import html.group.GroupSpacing;
import html.group.ElementFilter;
import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;

public final class IndexedTypeGrouper extends GroupSpacing {
    public IndexedTypeGrouper() {
        // The no-argument form hands 4 to the superclass, while the int form hands it 5.
        super(4);
    }

    // the argument only selects the larger group size
    public IndexedTypeGrouper(int mode) {
        super(5);
    }

	@Override
    public final String groupTypeOf(IQOOElement element) {
        if (element == null) {
            return "group_type_empty";
        }
        // Unknown types give -1 and so are classed as text, never as empty.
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
			// A demoted emoji joins the text run around it instead of opening an emoji group.
			if (StringUtils.equalsNullSafe(type, "group_type_emojis") && !filter.hasTag(element.data.emoji.emojiContent)) {
				type = "group_type_text";
			}
			// This compare is null-safe; on the first element groupType is null, so the result is
			// false.
			boolean sameType = StringUtils.equalsNullSafe(type, groupType);
			if (sameType && StringUtils.equalsNullSafe(groupType, "group_type_emojis")) {
				// emojis: a full group is closed and a new one started
				if (CollectionUtils.sizeOf(group.elements) >= maxBreaks) {
					// Example: with a limit of 3, four emojis in a row give groups of 3 and 1. The
					// fourth finds the group full, the end is marked at the third, and a new group
					// opens.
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

				// A new group opens for the first element and at every change of kind; before
				// that, addEndLine receives the closing group and its last element, both null on
				// the first pass.
				group = new IQOOElementGroup(type);
				groups.add(group);
				
				addBreaksBetween(group, element, nextElement);
			}
			// The element joins the group that is current after the branch, either the running one
			// or the one just opened.
			group.elements.add(element);
			groupType = type;
			
			++i;
		}
		return groups;
    }

	// index of the element type, 0 for iQOO emojis, -1 for unknown types
    private static final int groupIndexOf(IQOOElement element) {
		// groupTypeOf only checks whether the result is 0; the other indices just keep known types
		// apart from unknown ones.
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
