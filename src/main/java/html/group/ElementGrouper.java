/*
 * Splits a flat list of parsed elements into consecutive groups, choosing each element's group
 * from its type string. Runs of text-type elements share one group. Every image or video element
 * opens a group of its own, even right after another of the same kind. The inherited spacing
 * helpers add newline text elements inside text groups as elements join and when a text group is
 * closed.
 */
package html.group;

import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;

import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;

public final class ElementGrouper extends GroupSpacing {
  @Override
  public final String groupTypeOf(final IQOOElement element) {
    // A null element, and any type not listed in the switch below, maps to the empty group.
    if (element == null) return "group_type_empty";
    // Switching on a String throws NullPointerException when elementType is null, so every element
    // must carry a type.
    switch (element.elementType) {
      case "type_emoji_default":
      case "type_emoji_iqoo":
      case "type_text":
      case "type_tag_others":
      case "type_url":
      case "type_user":
      case "type_video_iframe":
        return "group_type_text";
      case "type_video_normal":
        return "group_type_video_normal";
      case "type_image":
        return "group_type_image";
    }
    return "group_type_empty";
  }
  @Override
  @SuppressWarnings("unchecked")
  public final ArrayList groupElements(
      final ArrayList rawElements,
      final ElementFilter filter
  ) {
    // Unchecked cast: the raw list is assumed to hold only IQOOElement items.
    final ArrayList<IQOOElement> elements = rawElements;
    ArrayList<IQOOElementGroup> groups = new ArrayList<>();
    if (CollectionUtils.isEmptyCollection(elements)) return groups;
    int size = CollectionUtils.sizeOf(elements);
    IQOOElementGroup group = null;
    String lastGroupType = null;
    for (int i = 0; i < size; i++) {
      IQOOElement element = elements.get(i);
      IQOOElement lastElement = null;
      if (i != 0) lastElement = elements.get(i - 1);
      IQOOElement nextElement = null;
      if (i < size - 1) nextElement = elements.get(i + 1);
      String groupType = groupTypeOf(element);
      boolean sameType =
          StringUtils.equalsNullSafe(groupType, lastGroupType);
      // Only text merges: for example text, url, image, image yields [text, url], [image],
      // [image]. Newlines from each element's brCount are added ahead of the element itself.
      if (sameType && StringUtils.equalsNullSafe(lastGroupType, "group_type_text")) {
        addBreaksBetween(group, element, nextElement);
        addStartLine(group, element);
        group.elements.add(element);
      } else {
        // Closes the previous group using its final element. On the first pass the group is null,
        // so nothing happens.
        addEndLine(group, lastElement);
        group = new IQOOElementGroup(groupType);
        groups.add(group);
        addBreaksBetween(group, element, nextElement);
        group.elements.add(element);
        lastGroupType = groupType;
      }
    }
    return groups;
  }
}
