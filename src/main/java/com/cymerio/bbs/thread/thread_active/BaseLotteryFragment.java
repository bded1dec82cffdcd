/*
 * Shares argument handling and loading rules for the lottery pages. The lottery id is read once
 * from the arguments and kept for subclasses. Each subclass then loads the details itself in
 * requestDetailsData, after the login token has been checked.
 */
package com.cymerio.bbs.thread.thread_active;

import android.os.Bundle;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.net.response.beans.LotteryDetails;

import bundle.BundleUtils;

/**
 * Base of the lottery pages. The lottery id comes in the "lottery_id" argument; the page data is
 * the lottery's details, loaded from the network (there is no cached JSON to start from).
 */
public abstract class BaseLotteryFragment extends IQOOBaseFragment<LotteryDetails> {
    private int lotteryId;

    @Override
    public void dealArgments(Bundle arguments) {
        // A missing argument leaves the id at 0.
        lotteryId = BundleUtils.getInt(arguments, "lottery_id", 0);
    }

    public int getLotteryId() {
        return lotteryId;
    }

    /**
     * Loads the lottery's details for the id given in the arguments.
     */
    public abstract void requestDetailsData();

    @Override
    public LotteryDetails dealJsonData(String jsonData) {
        // Any JSON string is ignored, so the page has no data until the network answers.
        return null;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }
}
