/*
 * Screen that hosts the activity search fragment. The launch string is passed through unchanged to
 * SearchHuoDongFragment.createFragment. An event receiver attaches the fragment when an event with
 * code 65284 arrives and ignores every other code.
 */
package com.cymerio.bbs.pages.huodong;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

public class SearchHuoDongActivity extends IQOOBaseFragmentContainerActivity<String> {

	public static final int DEFAULT_MODE = 0;

	@Override
	public final boolean isMessageActivity() {
		return true;
	}

	@Override
	public final String parseData(String data) {
		// The launch data needs no parsing and is used as given.
		return data;
	}

	@Override
	public final BaseFragment createFragment2(String data) {
		// The fragment factory ignores this string, so the search always starts with an empty
		// field.
		return SearchHuoDongFragment.createFragment(data);
	}

	@Override
	public final IQOOEventReceiver createEventReceiver() {
		return new IQOOEventReceiver.IQOOEventReceiverIPM() {
			@Override
			public void onEventReceived(Event event) {
				switch (event.getCode()) {
				case 65284:
					// The fragment is attached only when the base activity allows it. The activity
					// does not attach it directly.
					attachFragmentIfAllowed();
					break;
				}
			}
		};
	}

	@Override
	public final int getBackgroundColorRes() {
		return R.color.color_dn_gray_f5_gray_12;
	}
}
