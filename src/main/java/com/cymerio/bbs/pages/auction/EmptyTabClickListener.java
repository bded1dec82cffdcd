/*
 * Tab click listener whose callback does nothing, so tab clicks add no behaviour.
 */
package com.cymerio.bbs.pages.auction;

import tablayout.OnTabClickListener;

public final class EmptyTabClickListener implements OnTabClickListener {
    @Override
    public void onTabClick(int oldPosition, boolean fromClick) {
    }
}
