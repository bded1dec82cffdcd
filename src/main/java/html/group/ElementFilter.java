/*
 * Declares three boolean queries, one keyed by a tag string, and a reset.
 */
package html.group;

public interface ElementFilter {
  boolean isFinished();
  void reset();
  boolean hasTag(String tag);
  boolean isTagOpen();
}
