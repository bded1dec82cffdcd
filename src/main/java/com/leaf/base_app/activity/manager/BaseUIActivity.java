/*
 * Base activity that fixes the order in which subclasses are set up and loaded, and caches view
 * and screen-size lookups. onCreate first lets handleRestore claim the saved state, or else passes
 * the launch intent to onIntentReceived. It then sets the window background and keyboard mode,
 * attaches a layout listener that refreshes the cached screen size, sets the content through an
 * optional container layout and calls initViews. onResume calls onResumeLoad once after creation
 * and again after each new intent. attachBaseContext pins density, font scale, font weight and
 * color mode, and activity results are passed on to attached fragments.
 */
package com.leaf.base_app.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.web.pages.WebViewActivity;
import com.leaf.base_app.fragment.BaseUIFragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.res.AppContext;
import app.account.login.LoginTokenManager;
import activity.ActivityHelper;
import app.activity.ActivityProvider;
import screen.ScreenUtils;
import app.text.CollectionUtils;
import app.ui.ViewFinder;

/**
 * UI activity base class.
 * Provides background initialization, basic activity configuration, screen size caching,
 * and forwarding of activity results to attached fragments.
 *
 */
public abstract class BaseUIActivity extends BaseActionActivity implements ActivityHelper {

    public static final int INVALID_ID = 0;

    /**
     * Backs findCachedView; views are stored by id and only non-null lookups are kept.
     */
    public final ViewFinder.ViewCache viewCache = new ViewFinder.ViewCache();

    /**
     * These stay zero until a nonzero layout pass or a size-changing configuration fills them. The
     * getters fall back to a live ScreenUtils lookup while they are zero or below.
     */
    public int cachedScreenWidth;
    public int cachedScreenHeight;

    /**
     * Both flags are consumed and cleared by onResume to decide whether onResumeLoad runs.
     */
    public boolean needsFirstLoad = true;
    public boolean newIntentReceived = false;

    public final ActivityHelper.Holder helperHolder;
    public final ActivityProvider.Holder providerHolder;

    /**
     * Wraps this activity in an ActivityHelper.Holder and in an ActivityProvider.Holder whose
     * source always returns this instance.
     */
    public BaseUIActivity() {
        ActivityHelper.Holder holder = new ActivityHelper.Holder();
        holder.helper = this;
        helperHolder = holder;
        ActivityProvider.Holder activityHolder = new ActivityProvider.Holder();
        activityHolder.source = new ActivityProvider.Source() {
            @Override
            public final Activity getActivity() {
                return BaseUIActivity.this;
            }
        };
        providerHolder = activityHolder;
    }

    /**
     * Called by PageNavigator before it builds a details intent; there is nothing to set up
     * beforehand.
     */
    public static void prepareLaunch() {
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Returning true makes onCreate skip onIntentReceived. The default false means the launch
     * intent is always handled, even on a restore.
     */
    public boolean handleRestore(Bundle savedInstanceState) {
        return false;
    }

    public abstract void onIntentReceived(Intent intent);

    public abstract void onDataUpdate(Integer... action);

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Setting the flag makes the next onResume run onResumeLoad again for the new intent.
        newIntentReceived = true;
        onIntentReceived(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only fragments added to this activity's support manager are reached. BaseUIFragment
        // instances get onDealActivityResult, and all others get the standard onActivityResult.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isEmptyCollection(fragments)) {
            for (Fragment item : fragments) {
                if (item instanceof BaseUIFragment) {
                    ((BaseUIFragment) item).onDealActivityResult(requestCode, resultCode, data);
                } else {
                    item.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is handled before setContentView and initViews, so no views exist yet when
        // onIntentReceived runs from here.
        if (!handleRestore(savedInstanceState)) {
            onIntentReceived(getIntent());
        }
        setupWindowBackground();
        setupSoftInputMode();
        // The listener is attached before the content is set, so the first layout of the content
        // already fills the size cache.
        getWindow().getDecorView().addOnLayoutChangeListener(new ActivityLayoutChangeListener(this));
        setContentView(getLayoutId());

        initViews();
    }

    public abstract void initViews();

    public abstract void onResumeLoad();

    @Override
    public void onResume() {
        super.onResume();
        // For example, the first resume loads, later plain resumes do nothing, and a resume after
        // onNewIntent loads once more.
        if (needsFirstLoad || newIntentReceived) {
            needsFirstLoad = false;
            newIntentReceived = false;
            // WebViewActivity loads here only while LoginTokenManager.tokenChecked is set; every other
            // activity always loads.
            if (this instanceof WebViewActivity) {
                if (LoginTokenManager.tokenChecked) {
                    onResumeLoad();
                }
            } else {
                onResumeLoad();
            }
        }
    }

    public void setupWindowBackground() {
        Window window = getWindow();
        if (window != null) {
            // Subclasses change the color by overriding getBackgroundColorRes, which is resolved
            // through AppContext.getColor2.
            window.setBackgroundDrawable(new ColorDrawable(AppContext.getColor2(getBackgroundColorRes())));
        }
    }

    public void setupSoftInputMode() {
        // The soft keyboard is always hidden when the window first gains focus, whatever the
        // manifest sets.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @ColorRes
    public int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg;
    }

    @Override
    public final int getScreenWidth() {
        // Uses the cached value when it is positive, otherwise measures live.
        return this.cachedScreenWidth <= 0 ? ScreenUtils.getScreenWidth(this) : this.cachedScreenWidth;
    }

    @Override
    public final int getWidth() {
        return getScreenWidth();
    }

    @Override
    public final int getScreenHeight() {
        return this.cachedScreenHeight <= 0 ? ScreenUtils.getScreenHeight(this) : this.cachedScreenHeight;
    }

    @Override
    public boolean consumeBackKeyUp() {
        return false;
    }

    @Nullable
    public ViewGroup contentContainer;

    public abstract int getContainerLayoutId();

    public abstract void onContainerReady(ViewGroup container);

    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        int containerLayoutId = getContainerLayoutId();
        // A nonzero container layout is set first. Its R.id.default_activity_container view is
        // then cached and passed to onContainerReady, and only after that is the page layout
        // inflated into it. A zero value sets the page layout directly.
        if (containerLayoutId != 0) {
            super.setContentView(containerLayoutId);
            // Cache container view.
            this.contentContainer = findCachedView(R.id.default_activity_container);
            onContainerReady(this.contentContainer);
            // Inflate content view.
            LayoutInflater.from(this).inflate(layoutResID,
                    contentContainer, true);
        } else {
            // Custom container element.
            super.setContentView(layoutResID);
        }
    }

    @Override
    public final void setContentView(View view) {
        int containerLayoutId = getContainerLayoutId();
        if (containerLayoutId != 0) {
            super.setContentView(containerLayoutId);
            // Cache container view.
            this.contentContainer = findCachedView(R.id.default_activity_container);
            onContainerReady(this.contentContainer);
            // Add content view.
            if (view != null) {
                contentContainer.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Custom container element.
            super.setContentView(view);
        }
    }

    @Override
    public final void onBackKeyPressed() {
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findCachedView(int viewId) {
        HashMap views = viewCache.views;
        View view = (View) views.get(viewId);
        // A missing view is not cached, so later calls with the same id search again.
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    /**
     * Configuration
     */
    public Configuration lastConfiguration;

    @Override
    public final void attachBaseContext(Context base) {
        Resources resources = base.getResources();
        Configuration configuration = resources.getConfiguration();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // A failed density lookup (-1, or 0 when the service gives none) leaves the display's own.
        int densityDpi = getDisplayDensity();
        if (densityDpi > 0) {
            displayMetrics.densityDpi = densityDpi;
            configuration.densityDpi = densityDpi;
        }
        // This writes the density into the base context's own resources before the derived context
        // is created.
        resources.updateConfiguration(configuration, displayMetrics);

        Configuration newConfig = base.getResources().getConfiguration();
        // Font scale 1 makes text ignore the system font-size setting.
        newConfig.fontScale = 1;
        // Font weight is applied on API 31 (S) and above, and color mode on API 26 (O) and above,
        // matching each helper's RequiresApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            FontWeightHelper.applyFontWeight(newConfig);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ColorModeHelper.applyColorMode(newConfig);
        }
        Context context = base.createConfigurationContext(newConfig);
        super.attachBaseContext(context);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig == null) {
            return;
        }
        if (!newConfig.equals(lastConfiguration)) {
            // Only a change in screenWidthDp or screenHeightDp remeasures, as when a rotation
            // swaps them. A change in, say, uiMode alone just records the new configuration.
            if (lastConfiguration == null || lastConfiguration.screenWidthDp != newConfig.screenWidthDp
                    || lastConfiguration.screenHeightDp != newConfig.screenHeightDp) {
                cachedScreenWidth = ScreenUtils.getScreenWidth(this);
                cachedScreenHeight = ScreenUtils.getScreenHeight(this);
            }
            // A copy is stored so later changes to newConfig cannot alter the saved baseline.
            lastConfiguration = new Configuration(newConfig);
        }
    }

    /**
     * Return density dpi.
     *
     * @return density dpi
     */
    public static int getDisplayDensity() {
        // WindowManagerGlobal.getWindowManagerService is reached by reflection and invoked as a
        // static method. getInitialDisplayDensity is then called on the default display, and any
        // exception along the way yields -1.
        try {
            Class displayClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWMS = displayClass.getMethod("getWindowManagerService");
            getWMS.setAccessible(true);
            Object windowManagerService = getWMS.invoke(displayClass);
            Method method = windowManagerService.getClass().getMethod("getInitialDisplayDensity",
                    int.class);
            method.setAccessible(true);
            return (int) method.invoke(windowManagerService, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
