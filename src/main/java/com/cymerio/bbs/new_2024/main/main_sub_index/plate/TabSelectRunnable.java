/*
 * When run, performs a click on the tab-strip child at the stored position, so a selection made in
 * code takes the same path as a user tap.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index.plate;

import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;

public final class TabSelectRunnable implements Runnable {

	public final SimpleSmartTab tab;
	public final int position;

	public TabSelectRunnable(SimpleSmartTab tab, int position) {
		this.tab = tab;
		this.position = position;
	}

	@Override
	public final void run() {
		tab.tabStrip.getChildAt(position).performClick();
	}
}
