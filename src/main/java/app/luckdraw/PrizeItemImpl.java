/*
 * Wraps a LuckyDraw prize record as a PrizeItem, tolerating a null record and keeping a selected
 * flag; reset and release do nothing.
 */
package app.luckdraw;

import com.leaf.net.response.beans.LuckyDrawData;

import convert.BoolUtils;

public class PrizeItemImpl implements PrizeItem {

    public final LuckyDrawData.LuckyDraw prize;
    public boolean selected;

    public PrizeItemImpl(LuckyDrawData.LuckyDraw prize) {
        this.prize = prize;
    }

    @Override
    public final String getPicUrl() {
        return prize == null ? null : prize.prize_pic;
    }

    @Override
    public final int getPrizeId() {
        // A null record or an unparsable id yields 0, which never matches a drawn prize because
        // only positive ids are compared.
        return prize == null ? 0 : BoolUtils.parseInt(prize.id, 0);
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final void release() {
    }
}
