package app.span.style;

/**
 * Marks a span that stands for one piece of inserted content, so that deleting into it removes it
 * as a whole.
 */
public interface SpanAppearance {
}
