/*
 * Builds the fragment's view and tracks two sizes: the window size and the measured size of the
 * root view. onCreate sets both sizes from the screen, installs the global-layout delegate and
 * passes non-null arguments to dealArgments. onCreateView inflates the content layout either on
 * its own or inside a root layout that contains default_fragment_container. onViewCreated watches
 * layout changes and then calls initView. The first onResume calls onFirstResume and
 * initDataAfterTokenChecked; later resumes call onResumeAgain. Helper objects made in the
 * constructor call back into this fragment, and onDestroy clears those links.
 */
package com.leaf.base_app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.click.GlobalLayoutForwarder;
import app.display.SwipeDismissConfig;
import app.text.CollectionUtils;
import app.ui.ViewFinder;

import base.DataArgFragment;

import screen.ScreenUtils;
import activity.ActivityHelper;
import app.activity.ActivityProvider;

import com.cymerio.bbs.R;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;

import logging.AppLogger;

import app.account.login.LoginTokenManager;

import java.util.List;
import java.util.Map;

public abstract class BaseUIFragment extends BaseActionFragment {

    private Configuration mOldConfig;
    private int mWindowWidth;
    private int mWindowHeight;
    private int mRootViewWidth;
    private int mRootViewHeight;
    private final ActivityHelper.DialogSizeCallback sizeCallbackAgent;
    private final GlobalLayoutForwarder mGlobalLayoutListenerAgent;
    private ViewFinder.ViewCache mViewsContainer = new ViewFinder.ViewCache();
    private final ActivityProvider.CommentCallback mTagUIAgent;
    private ViewGroup default_fragment_container;
    private boolean mFirstOnResume = true;
    private boolean isOnResume = false;

    public BaseUIFragment() {
        // The helper reports the last measured root size once it is positive and falls back to the
        // screen size otherwise. Before onCreate both sizes are 0, so the screen is used; after
        // onCreate they start equal to the screen size.
        ActivityHelper.DialogSizeCallback baseCallback = new ActivityHelper.DialogSizeCallback();
        baseCallback.helper = new ActivityHelper() {
            @Override
            public int getScreenWidth() {
                return mRootViewWidth > 0 ? mRootViewWidth : ScreenUtils.getScreenWidth(getActivity());
            }

            @Override
            public int getScreenHeight() {
                return mRootViewHeight > 0 ? mRootViewHeight : ScreenUtils.getScreenHeight(getActivity());
            }

            // Unlike the two methods above, this reads the view's current measured width on each
            // call instead of the stored value.
            @Override
            public int getWidth() {
                // 如果 fragment view 不存在，使用 Screen 宽度模拟
                return getView() != null ? getView().getMeasuredWidth() : ScreenUtils.getScreenWidth(getActivity());
            }
        };
        sizeCallbackAgent = baseCallback;

        ActivityProvider.CommentCallback commentCallback = new ActivityProvider.CommentCallback();
        // Gives callers the fragment and its activity through this object instead of a direct
        // reference, so onDestroy can cut that link by nulling source.
        commentCallback.source = new ActivityProvider.Source() {
            @Override
            public final Fragment getFragment() {
                return BaseUIFragment.this;
            }

            @Override
            public Activity getActivity() {
                return BaseUIFragment.this.getActivity();
            }
        };

        mTagUIAgent = commentCallback;
        mGlobalLayoutListenerAgent = new GlobalLayoutForwarder();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires on every layout pass of the root view; updateRootViewSizeByChanged
                // notifies subclasses only when the measured size actually changed.
                updateRootViewSizeByChanged();
            }
        });
        initView(view);
    }

    public final ActivityHelper.DialogSizeCallback getSizeCallback() {
        return sizeCallbackAgent;
    }

    public final ActivityProvider.CommentCallback getTagForUICallback() {
        return mTagUIAgent;
    }

    private final void updateRootViewSizeByChanged() {
        int oldViewWidth = mRootViewWidth;
        int oldViewHeight = mRootViewHeight;
        View view = getView();
        // Example: stored 1080x2340, newly measured 1080x1200, so onRootViewSizeChanged(1080,
        // 2340, 1080, 1200) runs; an unchanged measurement makes no call. Without a view, the
        // screen size is used instead.
        mRootViewWidth = view != null ? view.getMeasuredWidth() : ScreenUtils.getScreenWidth(getActivity());
        mRootViewHeight = view != null ? view.getMeasuredHeight() : ScreenUtils.getScreenHeight(getActivity());
        if (oldViewWidth != mRootViewWidth || oldViewHeight != mRootViewHeight) {
            onRootViewSizeChanged(oldViewWidth, oldViewHeight, mRootViewWidth, mRootViewHeight);
        }
    }

    private final void updateWindowSizeByChanged() {
        int oldWidow = mWindowWidth;
        int oldWindowHeight = mWindowHeight;
        // Called only from onConfigurationChanged. onWindowSizeChanged gets only the new size, and
        // only when the screen width or height differs from the stored values.
        mWindowWidth = ScreenUtils.getScreenWidth(getActivity());
        mWindowHeight = ScreenUtils.getScreenHeight(getActivity());
        if (oldWidow != mWindowWidth || oldWindowHeight != mWindowHeight) {
            onWindowSizeChanged(mWindowWidth, mWindowHeight);
        }
    }


    public void onFirstResume() {
    }

    public abstract void onWindowSizeChanged(int newWidth, int newHeight);

    public abstract boolean needRequestDataAfterTokenChecked();

    public abstract void onRootViewSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight);

    public abstract void dealArgments(Bundle args);

    public abstract void initView(View rootView);

    public abstract void initData();

    public abstract void initAnim(ViewGroup customLayout);


    public void onResumeAgain() {
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> hasPermissionMap) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A null configuration is ignored and leaves mOldConfig unchanged.
        if (newConfig == null) {
            return;
        }
        if (!newConfig.equals(mOldConfig)) {
            // mOldConfig starts as null, so the first configuration always goes down the size
            // path. Later changes that keep screenWidthDp and screenHeightDp the same update
            // mOldConfig without a size check. Example: width 360dp to 600dp calls
            // updateWindowSizeByChanged.
            if (mOldConfig == null
                    || mOldConfig.screenWidthDp != newConfig.screenWidthDp
                    || mOldConfig.screenHeightDp != newConfig.screenHeightDp) {
                AppLogger.log("onWindowSizeChanged\t"
                        + "width:" + SwipeDismissConfig.dpToPx(newConfig.screenWidthDp) + "\theight" + SwipeDismissConfig.dpToPx(newConfig.screenHeightDp));
                updateWindowSizeByChanged();
            }
            // A copy is stored so that the comparison on the next change uses this snapshot and
            // not an object the framework may reuse.
            mOldConfig = new Configuration(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Debug 辅助代码
        getActivity().getWindow().getDecorView().setOnFocusChangeListener(new FocusLogListener());
        // The delegate is set before onActivityCreated attaches the forwarder to the view tree, so
        // the first layout passes already reach it.
        mGlobalLayoutListenerAgent.delegate = initOnGlobalLayoutListener();

        // Sizes are set before dealArgments runs, so subclasses can read them while handling
        // arguments.
        mWindowWidth = ScreenUtils.getScreenWidth(getActivity());
        mWindowHeight = ScreenUtils.getScreenHeight(getActivity());
        mRootViewWidth = mWindowWidth;
        mRootViewHeight = mWindowHeight;
        // dealArgments is called only when arguments exist, so on this path implementations never
        // receive a null bundle.
        if (args != null) {
            dealArgments(getArguments());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The forwarder object is attached here; onDestroy clears only its delegate, so later
        // layout passes reach nothing from this fragment.
        getActivity().getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListenerAgent);
    }

    @Override
    public void onDestroy() {
        // Breaks the links from the helper objects back to this fragment, so anyone still holding
        // them can no longer reach a destroyed fragment.
        sizeCallbackAgent.helper = null;
        mTagUIAgent.source = null;
        mGlobalLayoutListenerAgent.delegate = null;
        super.onDestroy();
    }

    public abstract int getFragmentLayoutId();

    public abstract int getFragmentRootLayoutId();

    public <T extends View> T $(final int id) {
        // Looks the id up through the cache, relative to the current root view.
        return mViewsContainer.findView(getView(), id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        int rootId = getFragmentRootLayoutId();
        // A nonzero root layout id selects wrapped mode. initCustomContentViewChild must run
        // first, because it sets default_fragment_container, the parent the child layout is
        // inflated against and added to, filling it completely.
        if (rootId != 0) {
            rootView = inflater.inflate(rootId, container, false);
            initCustomContentViewChild(rootView);
            View child = inflater.inflate(getFragmentLayoutId(), default_fragment_container, false);
            if (rootView != null) {
                FrameLayout.LayoutParams lp_child = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                default_fragment_container.addView(child, lp_child);
            }
        } else {
            rootView = inflater.inflate(getFragmentLayoutId(), container, false);
        }
        // The root view carries this fragment as its tag, so code that has only the view can get
        // back to the fragment.
        rootView.setTag(this);
        return rootView;
    }

    private void initCustomContentViewChild(View rootView) {
        View dialog_customContent = rootView;

        // findViewById returns null when the root layout has no view with this id, and initAnim
        // then receives null.
        this.default_fragment_container = dialog_customContent.findViewById(R.id.default_fragment_container);
        initAnim(default_fragment_container);
    }

    public GlobalLayoutForwarder getGlobalLayoutListenerAgent() {
        return mGlobalLayoutListenerAgent;
    }

    public ViewTreeObserver.OnGlobalLayoutListener initOnGlobalLayoutListener() {
        return null;
    }

    public int getRootViewHeight() {
        return mRootViewHeight;
    }

    public int getRootViewWidth() {
        return mRootViewWidth;
    }

    public int getWindowHeight() {
        return mWindowHeight;
    }

    public int getWindowWidth() {
        return mWindowWidth;
    }

    public abstract boolean startCobiAnim(Integer[] array);

    /**
     * Visits child fragments in order and stops at the first one that reports the result as
     * handled. A BaseFragment child runs this same method, so the search also goes down through
     * nested children. Children of other types leave res false and the loop continues. The method
     * returns true only when some child handled the result.
     */
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        boolean res = false;
        final List<Fragment> allFragment = getChildFragmentManager().getFragments();
        int size = CollectionUtils.sizeOf(allFragment);
        for (int index = 0; index < size; index++) {
            Fragment fragment = allFragment.get(index);
            if (fragment instanceof BaseFragment) {
                res = ((BaseFragment) fragment).onDealActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof DataArgFragment) {
                res = ((DataArgFragment) fragment).onDealActivityResult(requestCode, resultCode, data);
            }
            if (res) {
                break;
            }
        }
        return res;
    }

    @Override
    public void onPause() {
        // The flag is cleared before super, so code that runs during the pause already sees the
        // fragment as not resumed.
        isOnResume = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        // The first resume after creation, or after resetFirstOnResume, runs onFirstResume and
        // then tries to load data; any later resume only calls onResumeAgain.
        if (mFirstOnResume) {
            mFirstOnResume = false;
            onFirstResume();

            initDataAfterTokenChecked();
        } else {
            onResumeAgain();
        }
    }

    public void resetFirstOnResume() {
        // Makes the next onResume repeat the first-resume path, including another initData
        // attempt.
        mFirstOnResume = true;
    }

    public boolean isFirstOnResume() {
        return mFirstOnResume;
    }

    public boolean isOnResume() {
        return isOnResume;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initDataAfterTokenChecked() {
        // initData is skipped when the data needs a token and LoginTokenManager.tokenChecked is false.
        if (!needRequestDataAfterTokenChecked() || LoginTokenManager.tokenChecked) {
            initData();
        }
    }

}
