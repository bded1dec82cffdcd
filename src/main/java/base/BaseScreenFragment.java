/*
 * Screen-level fragment base that drives a fixed lifecycle. onCreate records the screen size and
 * passes arguments to dealArgments. onCreateView inflates getFragmentLayoutId, onViewCreated
 * installs a layout listener and calls initView, and the first onResume calls initData. Two sizes
 * are tracked: windowWidth/windowHeight come from ScreenUtils and are refreshed on configuration
 * changes to drive onWindowSizeChanged, while lastWidth/lastHeight follow the root view's measured
 * size to drive onRootViewSizeChanged. Activity results are offered to child fragments until one
 * handles them. Most lifecycle methods are final, so subclasses act only through the abstract
 * hooks.
 */
package base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.account.login.LoginTokenManager;
import app.click.GlobalLayoutForwarder;
import app.display.SwipeDismissConfig;
import app.text.CollectionUtils;

import screen.ScreenUtils;

import com.leaf.base_app.fragment.BaseFragment;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;

import logging.AppLogger;

import app.ui.ViewFinder.ViewCache;

import java.util.List;
import java.util.Map;

public abstract class BaseScreenFragment extends BasePermissionFragment {

    public final ViewCache inputState = new ViewCache();
    /**
     * True until the first onResume clears it.
     */
    public boolean firstResume = true;
    /**
     * Added to the window root's ViewTreeObserver in onActivityCreated; its delegate is cleared in
     * onCreate and onDestroy.
     */
    public final GlobalLayoutForwarder layoutListener = new GlobalLayoutForwarder();
    /**
     * Null until the first configuration change, so that change always counts as a size change.
     */
    public Configuration lastConfiguration;
    /**
     * Pixel size from ScreenUtils; set in onCreate and refreshed only when the screen dp size
     * changes.
     */
    public int windowWidth;
    public int windowHeight;
    /**
     * Measured size of this fragment's view, seeded with the screen size in onCreate.
     */
    public int lastWidth;
    public int lastHeight;

    /**
     * Called from onCreate only when getArguments() is non-null.
     */
    public abstract void dealArgments(Bundle arguments);

    public abstract int getFragmentLayoutId();

    public abstract void initView(View view);

    public abstract void onWindowSizeChanged(int width, int height);

    public abstract void onRootViewSizeChanged(int oldWidth, int oldHeight, int width, int height);

    public abstract boolean needRequestDataAfterTokenChecked();

    @MainThread
    //requestData
    public abstract void initData();

    @SuppressLint("RestrictedApi")
    @CallSuper
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
    }

    @CallSuper
    @MainThread
    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (null == newConfig) return;
        // If only non-size fields differ, such as locale, just lastConfiguration is updated and no
        // callback fires.
        if (!newConfig.equals(lastConfiguration)) {
            Configuration last = lastConfiguration;
            if (null == last
                    || last.screenWidthDp != newConfig.screenWidthDp
                    || last.screenHeightDp != newConfig.screenHeightDp) {
                // Example: a rotation that changes screenWidthDp from 360 to 640 refetches the
                // pixel size here.
                AppLogger.debug("onWindowSizeChanged" +
                        "\twidth:" + SwipeDismissConfig.dpToPx(newConfig.screenWidthDp) + "\theight" + SwipeDismissConfig.dpToPx(newConfig.screenHeightDp));
                // 屏幕尺寸真的变了
                int oldWidth = this.windowWidth;
                int oldHeight = this.windowHeight;
                this.windowWidth = ScreenUtils.getScreenWidth(getActivity());
                this.windowHeight = ScreenUtils.getScreenHeight(getActivity());
                // Notifies only when the pixel size actually differs, so a dp change that leaves
                // ScreenUtils' result unchanged is silent.
                if (oldWidth != this.windowWidth
                        || oldHeight != this.windowHeight) {
                    this.onWindowSizeChanged(windowWidth, windowHeight);
                }
            }
            // A copy is kept, so the next comparison uses the values as they were seen here.
            lastConfiguration = new Configuration(newConfig);
        }
    }

    @MainThread
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        getActivity().getWindow().getDecorView()
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        AppLogger.debug("onFocusChange hasFocus " + hasFocus);
                    }
                });

        // Seeding lastWidth/lastHeight with the screen size means the first layout compares
        // against it: with a 1080x2340 screen and a 1080x2200 view, it reports oldHeight 2340 and
        // height 2200.
        layoutListener.delegate = null;
        windowWidth = ScreenUtils.getScreenWidth(getActivity());
        windowHeight = ScreenUtils.getScreenHeight(getActivity());
        lastWidth = windowWidth;
        lastHeight = windowHeight;

        if (null != arguments) {
            dealArgments(getArguments());
        }
    }

    @MainThread
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取rootView
        Activity activity = getActivity();
        // Attached to the decor's root view, so layoutListener sees global layout passes for the
        // whole window, not just this fragment.
        activity.getWindow().getDecorView()
                .getRootView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    public final void onStart() {
        super.onStart();
    }

    @MainThread
    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int oldWidth = lastWidth;
                int oldHeight = lastHeight;
                final View view = getView();
                // If the view is already gone, this falls back to the screen size.
                lastWidth = null != view ? view.getMeasuredWidth() : ScreenUtils.getScreenWidth(getActivity());
                lastHeight = null != view ? view.getMeasuredHeight() : ScreenUtils.getScreenHeight(getActivity());
                if (oldWidth != lastWidth || oldHeight != lastHeight) {
                    BaseScreenFragment.this.onRootViewSizeChanged(oldWidth,oldHeight,lastWidth,lastHeight);
                }
            }
        });
        // The listener is attached before initView, so a size change caused by layout triggered in
        // initView is still reported.
        initView(view);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //获取布局
        final int fragmentLayoutId = getFragmentLayoutId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View sub = inflater.inflate(fragmentLayoutId, container, false);
        // Tags the root view with this fragment so holders of the view can reach it.
        sub.setTag(BaseScreenFragment.this);
        return sub;
    }

    @MainThread
    @Override
    public void onResume() {
        super.onResume();
        // initData runs at most once per instance, on the first resume. If a token check is
        // required, it runs then only when LoginTokenManager.tokenChecked is true.
        if (firstResume) {
            firstResume = false;
            // firstResume is cleared even when initData is skipped, so onResume never retries it.
            if (!needRequestDataAfterTokenChecked()
                    || LoginTokenManager.tokenChecked) {
                initData();
            }
        }
    }

    public final boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ret = false;
        final List<Fragment> childs = getChildFragmentManager().getFragments();
        final int count = CollectionUtils.sizeOf(childs);
        for (int i = 0; i < count; i++) {
            final Fragment child = childs.get(i);
            // Children of other types are skipped and leave ret false, so the loop moves on.
            if (child instanceof BaseFragment) {
                //通知下child
                ret = ((BaseFragment) child).onDealActivityResult(requestCode, resultCode, data);
            } else if (child instanceof DataArgFragment) {
                ret = ((DataArgFragment) child).onDealActivityResult(requestCode, resultCode, data);
            }
            // Stops at the first child that returns true; returns false when there are no children
            // or none handles the result.
            if (ret) {
                break;
            }
        }
        return ret;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        //代理给super
        super.onActivityResult(requestCode, resultCode, data);
    }

    @MainThread
    @Override
    public final void onActivityPermissionResult(PermissionHelper.PermissionResult pair, Map<String, Boolean> result) {
    }



    @MainThread
    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void onStop() {
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        layoutListener.delegate = null;
        super.onDestroy();
    }
}
