/*
 * Receives tab clicks from the discussion search tab strip and takes no action on them.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import tablayout.OnTabClickListener;

public class TabClickListener implements OnTabClickListener {


    @Override
    public void onTabClick(int position, boolean isSameTab) {
    }
}
