/*
 * Keeps one child fragment per bottom tab in the child fragment manager, tagged main_tab_<index>.
 * Each is created on its first visit and afterwards only hidden and shown, so tab switches never
 * rebuild a page. initView routes the four tab views to onTabClick. initData shows the start tab
 * taken from the "main_index" argument and starts a version check. When the check reports, its
 * stored result goes to every existing home or find tab, and later to each such tab when it is
 * created. mMainIndex and mCurrentFragment track the visible tab for repeat taps and
 * getMainPosition.
 */
package com.cymerio.bbs.new_2024.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.splash.MainTabListener;
import app.text.IntentUtils;
import app.tracking.PageRoute;
import bundle.BundleUtils;
import lifecycle.ActivityUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.main.IQOOMainMineFragment;
import com.cymerio.bbs.version.IQOOVersionUtil;
import app.dialog4.VersionUpdateDialog;

/**
 * 主页：底部四个主导航 Tab（0 首页、1 探索、2 积分商城、3 个人中心），每个 Tab 一个子 Fragment，
 * 切换时隐藏旧页、显示新页。首页与探索页要等版本检查有了结果才加载，结果由这里转交。
 */
public class IQOONewMainFragment extends IQOOBaseFragment<Object> {

    public static final int TAB_COUNT = 4;

    // 当前显示的主导航子页
    public Fragment mCurrentFragment;

    /**
     * Replaced by the "main_index" argument in dealArgments when one is present; toPageIndex turns
     * an out-of-range value back into the default.
     */
    private int mMainIndex = IQOONewMainActivity.DEFAULT_MAIN_INDEX;
    /**
     * Same order as the tab indexes. The array is filled in initView, so before that the selection
     * loop in toPageIndex skips the null entries.
     */
    private final View[] mTabViews = new View[TAB_COUNT];

    /**
     * Set once by onVersionChecked. Until then dispatchVersionResult does nothing; afterwards,
     * tabs created later get the result from toPageIndex.
     */
    private boolean mVersionChecked;
    private IQOOVersionUtil.VersionCheckResult mVersionResult;
    /**
     * Held so that getDialog can hand the version check back the dialog it reported through
     * onDialogCreated.
     */
    private VersionUpdateDialog mVersionUpdateDialog;

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        mMainIndex = BundleUtils.getInt(bundle, "main_index", mMainIndex);
    }

    @Override
    public Object dealJsonData(String jsonString) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_new_main;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Main_Home_Sub;
    }

    @Override
    public void initView(View rootView) {
        mTabViews[0] = $(R.id.tv_main_tab_index);
        mTabViews[1] = $(R.id.tv_main_tab_find);
        mTabViews[2] = $(R.id.tv_main_tab_mall);
        mTabViews[3] = $(R.id.tv_main_tab_mine);
        for (int i = 0; i < TAB_COUNT; i++) {
            final int index = i;
            mTabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
        }
    }

    @Override
    public void initData() {
        // Integer.MIN_VALUE asks for no particular sub-tab.
        toPageIndex(mMainIndex, Integer.MIN_VALUE);

        IQOOVersionUtil.checkVersion(getActivity(), new IQOOVersionUtil.VersionCheckCallback() {
            @Override
            public void onStart() {
                // 每种结果都会走到这里（失败时结果为 null）
                onVersionChecked();
            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onResult(IQOOVersionUtil.VersionCheckResult result) {
                mVersionResult = result;
            }

            @Override
            public void onDealResult(IQOOVersionUtil.VersionCheckResult result, boolean isOK) {
                // Only a confirmed update that has a result opens its update URL; a declined or
                // null result does nothing here.
                if (isOK && result != null) {
                    IntentUtils.openUrl(getActivity(), result.getUpdateUrl());
                }
            }

            @Override
            public void onDialogCreated(VersionUpdateDialog dialog) {
                mVersionUpdateDialog = dialog;
            }

            @Override
            public VersionUpdateDialog getDialog() {
                return mVersionUpdateDialog;
            }
        }, true);
    }

    private void onVersionChecked() {
        // Guards against a second callback, so this loop hands the result out at most once.
        if (mVersionChecked) {
            return;
        }
        mVersionChecked = true;
        for (int i = 0; i < TAB_COUNT; i++) {
            // findTabFragment gives null for tabs not created yet, and dispatchVersionResult
            // ignores null and every tab other than home and find.
            dispatchVersionResult(findTabFragment(i));
        }
    }

    private void dispatchVersionResult(Fragment fragment) {
        if (!mVersionChecked) {
            return;
        }
        // mVersionResult can still be null here if onResult never ran or delivered null; the tab
        // receives it as it is.
        if (fragment instanceof IQOONewMainSubIndexFragment) {
            ((IQOONewMainSubIndexFragment) fragment).setVersionCheckedResult(mVersionResult);
        } else if (fragment instanceof IQOONewMainSubFindFragment) {
            ((IQOONewMainSubFindFragment) fragment).setVersionCheckedResult(mVersionResult);
        }
    }

    private void onTabClick(int index) {
        // A tap on the tab already shown becomes a repeat-tap notification instead of a switch.
        // The mCurrentFragment check makes the first tap before any tab exists still switch.
        if (index == mMainIndex && mCurrentFragment != null) {
            // 再次点击当前 Tab
            if (mCurrentFragment instanceof MainTabListener) {
                ((MainTabListener) mCurrentFragment).onMainTabAgain();
            }
            return;
        }
        toPageIndex(index, Integer.MIN_VALUE);
    }

    public int getMainPosition() {
        return mMainIndex;
    }

    /**
     * 切到第 index 个主导航 Tab；extraId 交给该页选中其子 Tab（首页为分类 ID，-1 精选，-2 关注；Integer.MIN_VALUE 为不指定）。
     */
    public void toPageIndex(int index, int extraId) {
        // For example, index 4 or -1 becomes the default main index before anything else happens.
        if (index < 0 || index >= TAB_COUNT) {
            index = IQOONewMainActivity.DEFAULT_MAIN_INDEX;
        }
        // While detached, the child fragment manager cannot be used, so only the index is
        // remembered. initData's later call to toPageIndex(mMainIndex, …) then shows it.
        if (ActivityUtils.isFragmentDetached(this)) {
            mMainIndex = index;
            return;
        }
        Fragment target = findTabFragment(index);
        // A missing fragment means a new one is added, and an existing hidden one is shown. If the
        // target is already current, no transaction runs and only extraId is handed on below.
        boolean created = target == null;
        if (created || target != mCurrentFragment) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // All other existing tabs are hidden in the same transaction, so exactly one tab is
            // visible after the commit.
            for (int i = 0; i < TAB_COUNT; i++) {
                Fragment other = findTabFragment(i);
                if (other != null && i != index) {
                    transaction.hide(other);
                }
            }
            if (created) {
                target = createTabFragment(index);
                transaction.add(R.id.fl_main_content, target, tagOf(index));
            } else {
                transaction.show(target);
            }
            // Committing now makes the new fragment findable by its tag straight after this line.
            // Allowing state loss keeps a switch after onSaveInstanceState from throwing.
            transaction.commitNowAllowingStateLoss();

            Fragment previous = mCurrentFragment;
            mCurrentFragment = target;
            mMainIndex = index;
            for (int i = 0; i < TAB_COUNT; i++) {
                if (mTabViews[i] != null) {
                    mTabViews[i].setSelected(i == index);
                }
            }
            if (created) {
                // A newly created home or find tab gets the version result here if the check has
                // already finished; otherwise onVersionChecked reaches it later.
                dispatchVersionResult(target);
            }
            // The old tab is told it lost selection before the new tab is told it gained it.
            if (previous instanceof MainTabListener) {
                ((MainTabListener) previous).onMainTabSelected(false);
            }
            if (target instanceof MainTabListener) {
                ((MainTabListener) target).onMainTabSelected(true);
            }
        }

        // 新建的页自己加载，不带子 Tab
        if (!created) {
            // Only a tab that already existed takes extraId. For example, toPageIndex(0, -2) on an
            // existing home tab selects the sub-tab that the method comment lists for -2.
            if (target instanceof IQOONewMainSubIndexFragment) {
                ((IQOONewMainSubIndexFragment) target).setTabIndexByExtraId(extraId);
            } else if (target instanceof IQOONewMainSubIntegralFragment) {
                ((IQOONewMainSubIntegralFragment) target).setSelectedTab(extraId);
            }
        }
    }

    private static String tagOf(int index) {
        return "main_tab_" + index;
    }

    private Fragment findTabFragment(int index) {
        // Before this fragment is added, the child fragment manager is not touched and every tab
        // counts as missing.
        if (!isAdded()) {
            return null;
        }
        return getChildFragmentManager().findFragmentByTag(tagOf(index));
    }

    private Fragment createTabFragment(int index) {
        // Index 0, and any other index not listed, gives the home tab.
        switch (index) {
            case 1:
                return new IQOONewMainSubFindFragment();
            case 2:
                return new IQOONewMainSubIntegralFragment();
            case 3:
                return new IQOOMainMineFragment();
            default:
                return new IQOONewMainSubIndexFragment();
        }
    }
}
