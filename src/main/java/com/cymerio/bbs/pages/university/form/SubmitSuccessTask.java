package com.cymerio.bbs.pages.university.form;

import com.cymerio.bbs.utils.PageNavigator;

/**
 * Opens the join result page, then closes this form through the toolbar's click handler.
 */
public final class SubmitSuccessTask implements Runnable {

    public final SubmitCallback submitCallback;

    public SubmitSuccessTask(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void run() {
        SubmitCallback submitCallback1 = submitCallback;
        PageNavigator.openAllianceJoinResult(
                submitCallback1.fragment.mAlliance,
                submitCallback1.fragment.getActivity(),
                submitCallback1.fragment.getIQOOPageName(), submitCallback1.fragment.getPageModule());

        submitCallback1.fragment.onToolBarClick(submitCallback1.fragment.toolbar);
    }
}
