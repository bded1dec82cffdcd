// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.contract;

/** The option confirmed in an OptionPicker: its position and item. */
public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
