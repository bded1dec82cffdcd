/*
 * Holds the spacing rules a grouping strategy uses inside text groups. Each helper appends plain
 * newline text elements to a text group and does nothing for other group types or null inputs.
 * addBreaksBetween turns an element's brCount into at most two newlines. addStartLine and
 * addEndLine add a single newline unless one already sits at the join.
 */
package html.group;

import com.leaf.html_parser.GroupingStrategy;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;

import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.List;

public abstract class GroupSpacing implements GroupingStrategy {
  /**
   * Fixed at construction; the no-argument constructor sets Integer.MAX_VALUE.
   */
  public final int maxBreaks;
  public GroupSpacing() {
    maxBreaks = Integer.MAX_VALUE;
  }
  public GroupSpacing(int maxBreaks) {
    this.maxBreaks = maxBreaks;
  }
  public final void addBreaksBetween(
      IQOOElementGroup currentGroup,
      IQOOElement element,
      IQOOElement nextElement
  ) {
    if (currentGroup == null) return;
    if (!StringUtils.equalsNullSafe(currentGroup.elementGroupType, "group_type_text")) return;
    if (element == null) return;
    int breakCount = element.brCount;
    // One break is dropped when the next element is not text-grouped, which includes null at the
    // end of the list. One is also dropped when the next element is a text element whose text
    // already starts with a newline.
    String groupType = groupTypeOf(nextElement);
    if (StringUtils.equalsNullSafe(groupType, "group_type_text")) {
      if (nextElement != null
          && StringUtils.equalsNullSafe(nextElement.elementType, "type_text")
          && nextElement.data != null
          && StringUtils.startsWithNullSafe(nextElement.data.text, "\n")) {
        breakCount--;
      }
    } else {
      breakCount--;
    }
    StringBuffer sb = new StringBuffer();
    // Capped at two; zero or negative counts add nothing. For example, brCount 4 before an image
    // becomes 3, then 2 newlines.
    breakCount = Math.min(2, breakCount);
    for (int i = 0; i < breakCount; i++) {
      sb.append("\n");
    }
    if (sb.length() > 0) {
      IQOOElement breaks = IQOOElement.createTextElement(sb.toString());
      currentGroup.elements.add(breaks);
    }
  }
  public final void addEndLine(IQOOElementGroup currentGroup, IQOOElement element) {
    if (currentGroup == null) return;
    if (!StringUtils.equalsNullSafe(currentGroup.elementGroupType, "group_type_text")) return;
    if (element == null) return;
    if (!element.checkToAddEndLine) return;
    // An element with null data still gets the newline; only text already ending in a newline is
    // skipped.
    if (element.data != null && StringUtils.isSuffixOf(element.data.text, "\n")) return;
    IQOOElement breaks = IQOOElement.createTextElement("\n");
    currentGroup.elements.add(breaks);
  }
  public final void addStartLine(IQOOElementGroup currentGroup, IQOOElement element) {
    if (currentGroup == null) return;
    if (!StringUtils.equalsNullSafe(currentGroup.elementGroupType, "group_type_text")) return;
    if (element == null) return;
    if (!element.checkToAddStartLine) return;
    List<IQOOElement> elements = currentGroup.elements;
    // The check uses the group's current last element, so an empty group gets no leading newline.
    if (CollectionUtils.isEmptyCollection(elements)) return;
    IQOOElement lastElement = elements.get(CollectionUtils.sizeOf(elements) - 1);
    if (lastElement.data != null && StringUtils.isSuffixOf(lastElement.data.text, "\n")) {
      return;
    }
    IQOOElement breaks = IQOOElement.createTextElement("\n");
    currentGroup.elements.add(breaks);
  }
}
