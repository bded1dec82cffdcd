// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.contract;

/** The items the three linked wheels rest on (null for a hidden or empty wheel), after each change. */
public interface OnLinkageSelectedListener {
    default void onLinkageSelected(Object first, Object second, Object third) {
    }
}
