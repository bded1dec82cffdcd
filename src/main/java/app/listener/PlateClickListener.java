/*
 * Declares the callback used to report a click on a PlateItem; ThreadCallbacks extends it.
 */
package app.listener;

import com.leaf.net.response.beans.PlateItem;

public interface PlateClickListener {
    void onPlateClick(PlateItem plateItem);
}
