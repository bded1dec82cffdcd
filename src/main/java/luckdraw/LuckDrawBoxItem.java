/*
 * One box cell in a fixed grid of 2 rows by 3 columns. Its row and column come from a position
 * index in row-major order.
 */
package luckdraw;

import android.graphics.Rect;

import com.cymerio.bbs.widgets.luckdraw_box.IQOOLuckDrawBoxItemView;

public final class LuckDrawBoxItem {

    public final int rowCount;
    public final int columnCount;
    public final int row;
    public final int column;
    public final Rect rect = new Rect();
    public final String name;
    public IQOOLuckDrawBoxItemView itemView;

    public LuckDrawBoxItem(int position, String name) {
        this.name = name;
        this.rowCount = 2;
        this.columnCount = 3;
        // Position 4 gives column 1 and row 1. Position 6 or more gives a row past rowCount, which
        // is not checked.
        column = position % columnCount;
        row = position / columnCount;
    }
}
