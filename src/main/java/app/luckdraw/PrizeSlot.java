/*
 * Nine cells of a 3 by 3 lucky-draw grid: eight prize cells numbered clockwise around the border
 * from the top-left corner, plus the center draw button. Each cell turns its grid index into a row
 * and column and stores its bounds as fractions of the grid.
 */
package app.luckdraw;

import android.graphics.RectF;

import com.cymerio.bbs.R;

public enum PrizeSlot {
    Item_0(0, 0, false, R.mipmap.bg_lucky_prize_item_default_left_top),
    Item_1(1, 1, false, R.mipmap.bg_lucky_prize_item_default),
    Item_2(2, 2, false, R.mipmap.bg_lucky_prize_item_default_top_right),
    Item_3(3, 5, false, R.mipmap.bg_lucky_prize_item_default),
    Item_4(4, 8, false, R.mipmap.bg_lucky_prize_item_default_bottom_right),
    Item_5(5, 7, false, R.mipmap.bg_lucky_prize_item_default),
    Item_6(6, 6, false, R.mipmap.bg_lucky_prize_item_default_left_bottom),
    Item_7(7, 3, false, R.mipmap.bg_lucky_prize_item_default),
    Item_Btn(8, 4, true, R.mipmap.bg_lucky_prize_item_btn);

    public final int id;
    public final int row;
    public final int column;
    public final boolean isButton;
    public final int iconRes;

    public final RectF rect;

    PrizeSlot(int id, int index, boolean isButton, int iconRes) {
        this.id = id;
        this.isButton = isButton;
        this.iconRes = iconRes;

        rect = new RectF();
        // For example, index 5 gives row 1 and column 2, so Item_3 spans left 2/3 to right 1 and
        // top 1/3 to bottom 2/3.
        row = index / 3;
        column = index % 3;
        rect.left = column * (1f / 3);
        rect.right = (column + 1) * (1f / 3);
        rect.top = row * (1f / 3);
        rect.bottom = (row + 1) * (1f / 3);
    }
}
