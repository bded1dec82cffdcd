/*
 * Hosts the auction detail screen: the auction id is read from the launching intent, response
 * parsing is skipped, and that id is handed to the primary fragment.
 */
package com.cymerio.bbs.pages.auction;

import android.content.Intent;

import app.text.IntentExtras;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

public class AuctionDetailActivity extends IQOOBaseFragmentContainerActivity {
    public int auctionId;

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // The id defaults to 0 when the extra is absent. createPrimaryFragment reads this field,
        // so the intent must be handled before the fragment is created.
        this.auctionId = IntentExtras.getIntExtraSafe(intent, "auctionId", 0);
    }

    @Override
    public final Object parseData(String response) {
        return null;
    }

    @Override
    public final BaseFragment createPrimaryFragment(Object object) {
        return AuctionDetailFragment.createFragment(auctionId);
    }
}
