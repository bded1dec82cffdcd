/*
 * Splits a fixed gap among grid cells so that every column keeps the same width.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid with a fixed number of columns, none at the outer
 * edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position (-1) and get no offset.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Each cell gives up spacing*(spanCount-1)/spanCount in total: spanCount 3 and spacing 30
        // give column 0 left 0 right 20, column 1 left 10 right 10, column 2 left 20 right 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get top spacing, so no gap sits above the grid; spanCount must
        // be positive.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
