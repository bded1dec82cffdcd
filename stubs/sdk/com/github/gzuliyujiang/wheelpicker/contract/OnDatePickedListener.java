// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.contract;

/** The date confirmed in a date picker; month 1-12. */
public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
