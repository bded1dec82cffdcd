/*
 * Runs after a successful submission. It opens the alliance join result page with the fragment's
 * alliance id, activity, page name and module, then passes the fragment's toolbar to its toolbar
 * click handler.
 */
package com.cymerio.bbs.pages.university.form;

import com.cymerio.bbs.utils.PageNavigator;

public final class SubmitSuccessTask implements Runnable {

    public final SubmitCallback submitCallback;

    public SubmitSuccessTask(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void run() {
        PageNavigator.openAllianceJoinResult(
                submitCallback.fragment.mAlliance,
                submitCallback.fragment.getActivity(),
                submitCallback.fragment.getIQOOPageName(), submitCallback.fragment.getPageModule());

        submitCallback.fragment.onToolBarClick(submitCallback.fragment.toolbar);
    }
}
