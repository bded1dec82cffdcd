/*
 * Callbacks that a product list item uses to report taps on the product, join, share and other
 * actions, plus a query for whether mine mode is on.
 */
package product.listener;

import com.leaf.net.response.beans.NewProductItemInfo;

public interface ProductItemListener {

    /**
     * 点击子项目的动作
     */
    void onItemClickToProduct(NewProductItemInfo itemData);

    /**
     * 点击子项目的动作
     */
    void onItemClickToJoin(NewProductItemInfo itemData);

    /**
     * 点击子项目的动作
     */
    void onItemClickToShare(NewProductItemInfo itemData);

    /**
     * 点击子项目的其他操作动作
     */
    void onItemClickToOtherOpt(NewProductItemInfo itemData, int type);

    boolean isMineMode();


    /**
     * Forwards each call to delegate when one is set. With no delegate, clicks are dropped and
     * isMineMode reports false.
     */
    final class ProductItemListenerProxy implements ProductItemListener {

        /**
         * Public and mutable, so assigning it changes where every later call goes, and null
         * silences them.
         */
        public ProductItemListener delegate;

        @Override
        public void onItemClickToProduct(NewProductItemInfo itemData) {
            if (delegate == null) {
                return;
            }
            delegate.onItemClickToProduct(itemData);
        }

        @Override
        public void onItemClickToJoin(NewProductItemInfo itemData) {
            if (delegate == null) {
                return;
            }
            delegate.onItemClickToJoin(itemData);
        }

        @Override
        public void onItemClickToShare(NewProductItemInfo itemData) {
            if (delegate == null) {
                return;
            }
            delegate.onItemClickToShare(itemData);
        }

        /**
         * The type value is passed through unchanged, and the delegate decides what it means.
         */
        @Override
        public void onItemClickToOtherOpt(NewProductItemInfo itemData, int type) {
            if (delegate == null) {
                return;
            }
            delegate.onItemClickToOtherOpt(itemData, type);
        }

        @Override
        public boolean isMineMode() {
            if (delegate == null) {
                return false;
            }
            return delegate.isMineMode();
        }
    }

}
