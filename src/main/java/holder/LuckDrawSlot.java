/*
 * Holds one cell of the draw grid, pairing its fixed slot with a measured rect, an item view and a
 * prize.
 */
package holder;

import android.graphics.Rect;

import app.luckdraw.PrizeItem;
import app.luckdraw.PrizeSlot;

import com.cymerio.bbs.widgets.luckdraw.LuckDrawItemView;

/**
 * One cell of the draw grid: its fixed slot, the pixel rect measured for it, its item view and
 * the prize shown in it.
 */
public final class LuckDrawSlot {
    public final PrizeSlot slot;
    /**
     * The rect is final and starts empty, so its bounds are updated in place rather than replaced.
     */
    public final Rect rect = new Rect();
    public LuckDrawItemView view;
    public PrizeItem item;

    public LuckDrawSlot(PrizeSlot slot) {
        this.slot = slot;
    }
}
