/*
 * Contract for one prize cell in the lucky-draw grid.
 */
package app.luckdraw;

public interface PrizeItem {

    String getPicUrl();

    int getPrizeId();

    boolean isSelected();

    void reset();

    void release();

    void setSelected(boolean selected);
}
