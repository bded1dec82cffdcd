/*
 * A prize item with no backing prize, so getters yield null and 0.
 */
package app.luckdraw;

public final class EmptyPrizeItem extends PrizeItemImpl {

    public EmptyPrizeItem() {
        super(null);
    }
}
