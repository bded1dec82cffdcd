/*
 * The same grid spacing as its parent under another name; it adds no behaviour.
 */
package decoration;

/**
 * The grid spacing under the name the thread holders and goods lists use: the same decoration as
 * {@link GridSpacingItemDecoration}.
 */
public final class GridSpacingDecoration extends GridSpacingItemDecoration {

    public GridSpacingDecoration(int spanCount, int spacing) {
        super(spanCount, spacing);
    }
}
