/*
 * Handles a tap on one auction search history keyword. It records the keyword in recent search
 * history, puts it into the fragment's search box and requests fresh results.
 */
package com.cymerio.bbs.pages.auction;

import android.view.View;
import android.view.ViewGroup;

import com.leaf.data_safe_save.sp.SpIQOOAgents;
import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SearchHistoryClickListener implements View.OnClickListener {

	public final String keyword;

	public final SearchAuctionActivity.SearchAuctionFragment.SearchTagHandler owner;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SpIQOOAgents iqooAgents = SpManager.getIqooAgents();
		// The keyword is recorded under the search_history_of_auction key before the search runs.
		iqooAgents.pushRecentItem("search_history_of_auction", keyword);

		ViewGroup parent = (ViewGroup) v.getParent();
		// The tapped view may be a direct child of the fragment's flow layout or sit inside one;
		// either way, the index is that of the flow layout's child.
		int index = parent == owner.fragment.flowLayout ?
					parent.indexOfChild(v) :
					owner.fragment.flowLayout.indexOfChild(parent);

		SearchAuctionActivity.SearchAuctionFragment f = owner.fragment;
		f.searchKeyword = keyword;
		f.v_search.searchEdit.setText(f.searchKeyword);
		f.requestData(true);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public SearchHistoryClickListener(SearchAuctionActivity.SearchAuctionFragment.SearchTagHandler owner, String keyword) {
		this.owner = owner;
		this.keyword = keyword;
	}

}
