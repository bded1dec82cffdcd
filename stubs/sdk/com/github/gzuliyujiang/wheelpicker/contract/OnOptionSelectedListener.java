// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.contract;

/** The option an option wheel rests on, after each change (before it is confirmed). */
public interface OnOptionSelectedListener {
    void onOptionSelected(int position, Object item);
}
