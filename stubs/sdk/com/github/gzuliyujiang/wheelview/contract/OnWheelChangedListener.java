// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

/** Events of one {@link WheelView}. */
public interface OnWheelChangedListener {
    /** The wheel passed over the item at position while moving. */
    void onWheelScrolled(WheelView view, int position);

    /** The wheel came to rest on the item at position, another one than before. */
    void onWheelSelected(WheelView view, int position);

    void onWheelScrollStarted();

    void onWheelScrollFinished();
}
