/*
 * Clickable span carrying an int payload, boxed into the inherited data field.
 */
package app.span.style;

public final class IntClickableSpan extends ClickableTextSpan<Integer> {

    public final void setData(int data) {
        this.data = data;
    }
}
