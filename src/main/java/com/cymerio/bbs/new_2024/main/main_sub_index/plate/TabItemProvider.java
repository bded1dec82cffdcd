package com.cymerio.bbs.new_2024.main.main_sub_index.plate;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;

import tabs.ImageTabProvider;
import tabs.TabInfo;

import span.SpanUtils;

import java.util.List;

public final class TabItemProvider extends ImageTabProvider {
	public TabItemProvider(Context context, List<TabInfo> tabs) {
		// Base tabs use 13 for the text size; the remaining numbers are passed through to the base
		// provider as given.
		super(context, tabs, 13, 0, 0, 8, 8, 6, 6);
	}
	@Override
	public final void styleTab(View view, boolean highLight) {
		TextView text = view.findViewById(R.id.txt_tab);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		// Only the highlighted tab is drawn bolder (weight 25); all tabs keep the same 13dip text
		// size.
		int weight = highLight ? 25 : 0;
		SpanUtils.setTextWeight(text, weight);
	}
}
