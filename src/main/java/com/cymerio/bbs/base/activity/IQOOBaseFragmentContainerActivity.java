/*
 * Hosts one BaseFragment in a container layout and drives its page reporting through the activity
 * lifecycle. onStart sends browse, switch and leave-start reports to an IQOOBaseFragment, and
 * onStop sends the leave report. Level updates go to the fragment first and fall back to the
 * container view. finish runs reportExit, which opens the main page when no other activity
 * remains.
 */
package com.cymerio.bbs.base.activity;

import android.view.ViewGroup;

import app.api.ForumApi;
import app.splash.MediaExtendInfoUtil;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.cobi.CobiTarget;
import com.leaf.base_app.activity.BaseFragmentContainerActivity;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.fragment.BaseFragment;

import lifecycle.ActivityUtils;

import java.util.ArrayList;

public abstract class IQOOBaseFragmentContainerActivity<D>
        extends BaseFragmentContainerActivity<BaseFragment, D> {

    /**
     * Assigned in onContainerReady only when the container is a CobiTarget, so it stays null for
     * any other container.
     */
    public CobiTarget cobiView;
    /**
     * Set to true in onStart and never reset in this class, so once onStart has reported, later
     * attachments skip their switch report.
     */
    public boolean pageReported;

    /**
     * The hosted fragment gets the levels first, and cobiView gets them only when the fragment is
     * null or returns false. For example, EmptyFragment.startCobiAnim always returns false, so its
     * levels reach cobiView when the container was a CobiTarget.
     */
    @Override
    public final void onDataUpdate(Integer... levels) {
        boolean consumed = false;
        if (fragment != null) {
            consumed = fragment.startCobiAnim(levels);
        }
        if (!consumed && cobiView != null) {
            cobiView.setValues(levels);
        }
    }

    @Override
    public final void onFragmentAttached(BaseFragment attached) {
        // Reports only for a fragment attached after start and before onStart's own report. The
        // attached fragment must be an IQOOBaseFragment, or the cast below throws
        // ClassCastException.
        if (ActivityUtils.isInvalid(attached)
                || pageReported
                || !started) {
            return;
        }
        IQOOBaseFragment iqooBaseFragment = (IQOOBaseFragment) attached;
        iqooBaseFragment.reportPage_Switch();
    }

    /**
     * When no other activity is left in the stack, passes this page's title on to the navigator.
     */
    public void reportExit() {
        ArrayList lastActivities = ActivityStackManager.copyActivities();
        // Once this activity is removed, an empty list means no other activity is left.
        lastActivities.remove(this);

        if (MediaExtendInfoUtil.enabled && CollectionUtils.isEmptyCollection(lastActivities)) {
            PageRoute exitPage = getReportPage();
            // The class name is the fallback title. The route's title replaces it only for a
            // non-null route other than PAGE_Default with a non-empty label, which the default
            // getReportPage never returns.
            String title = getClass().getName();
            if (exitPage != null
                    && exitPage != PageRoute.PAGE_Default
                    && !StringUtils.isEmptyString(exitPage.label)) {
                title = exitPage.title;
            }
            String page = "";

            PageNavigator.openMainPage(this,
                    0,
                    -1,
                    title,
                    page);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (fragment != null
                && fragment instanceof IQOOBaseFragment) {
            IQOOBaseFragment iqooBaseFragment = (IQOOBaseFragment) fragment;
            iqooBaseFragment.reportPage_Browser();
        }

        if (fragment != null
                && fragment instanceof IQOOBaseFragment) {
            // The flag is set before reportPage_Switch, so an onFragmentAttached call that comes
            // afterwards does not report a second switch.
            pageReported = true;
            IQOOBaseFragment iqooBaseFragment = (IQOOBaseFragment) fragment;
            iqooBaseFragment.reportPage_Switch();
        }

        if (fragment != null
                && fragment instanceof IQOOBaseFragment) {
            IQOOBaseFragment iqooBaseFragment = (IQOOBaseFragment) fragment;
            iqooBaseFragment.reportPageLeave_onCreate();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (fragment != null
                && fragment instanceof IQOOBaseFragment) {
            IQOOBaseFragment iqooBaseFragment = (IQOOBaseFragment) fragment;
            iqooBaseFragment.reportPageLeave_onReport();
        }
    }

    @Override
    public void onResumeLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_simple;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_base_iqoo;
    }

    @Override
    public void onContainerReady(ViewGroup container) {
        if (container != null
                && container instanceof CobiTarget) {
            CobiTarget cobiTarget = (CobiTarget) container;
            cobiView = cobiTarget;
        }
    }

    /**
     * A route other than PAGE_Default with a non-empty label makes reportExit use that route's
     * title.
     */
    public PageRoute getReportPage() {
        return PageRoute.PAGE_Default;
    }

    @Override
    public final void finish() {
        // reportExit runs before super.finish, so every finish checks whether this was the last
        // activity.
        reportExit();
        super.finish();
    }

    @Override
    public final void onDestroy() {
        ForumApi.setHttpClients(this);
        super.onDestroy();
    }
}
