/*
 * Callbacks for the four actions on a receive-address list item, plus a forwarding implementation
 * whose target can be swapped or cleared.
 */
package dormedor;

import com.leaf.net.response.beans.ReceiveAddressData;

/**
 * 收货地址列表项的回调：点击、设为默认、编辑、删除。
 */
public interface AddressActionListener {

    void onAddressItemClick(ReceiveAddressData data);

    void onAddressDefaultClick(ReceiveAddressData data);

    void onAddressEditClick(ReceiveAddressData data);

    void onAddressDeleteClick(ReceiveAddressData data);

    /**
     * Adapter 持有它而不是页面；页面销毁时把 target 置空，之后的回调什么也不做。
     */
    final class AddressItemCallback implements AddressActionListener {
        /**
         * Each callback reads this field once into a local, so the null check and the call always
         * use the same target.
         */
        public AddressActionListener target;

        @Override
        public void onAddressItemClick(ReceiveAddressData data) {
            AddressActionListener target = this.target;
            if (target != null) {
                // The data is passed on unchanged; null data is not checked here.
                target.onAddressItemClick(data);
            }
        }

        @Override
        public void onAddressDefaultClick(ReceiveAddressData data) {
            AddressActionListener target = this.target;
            if (target != null) {
                // As in each method here, a cleared target makes the call do nothing.
                target.onAddressDefaultClick(data);
            }
        }

        @Override
        public void onAddressEditClick(ReceiveAddressData data) {
            AddressActionListener target = this.target;
            if (target != null) {
                target.onAddressEditClick(data);
            }
        }

        @Override
        public void onAddressDeleteClick(ReceiveAddressData data) {
            AddressActionListener target = this.target;
            if (target != null) {
                target.onAddressDeleteClick(data);
            }
        }
    }
}
