/*
 * Holds precompiled regular expressions, shared as interface constants, for emoji codes, CSS color
 * values and attachment ids.
 */
package html.group;

import java.util.regex.Pattern;

public interface HtmlPatterns {
  Pattern emojiCodePattern = Pattern.compile(":(([a-z,A-Z]{2,})|" +
      "(BQ(\\d{7}))):");
  /**
   * Groups 4 to 6 capture the three rgb components; the second and third need a space before their
   * digits.
   */
  Pattern colorRgbPattern = Pattern.compile(
      "((\\s+color)|(^color)):\\s?" +
          "rgb\\(" +
          "\\s?(\\d+)" +
          "\\s?,\\s?" +
          " (\\d+)" +
          "\\s?,\\s?" +
          " (\\d+)" +
          "\\)");
  Pattern colorHexPattern = Pattern.compile(
      "color:#([a-z,A-Z,0-9]{6,8})");
  Pattern attachmentIdPattern = Pattern.compile(
      "attachmentId-(\\d+)");
}
