/*
 * Fetches the anniversary card data, then fills a photo-wall RecyclerView and animates it upward.
 * initView binds the toolbar, buttons and rolling-digit view, and builds the wall with its layout
 * manager, adapter and decoration. initData sends one GET request. On a zero response code, the
 * callback stores the data, sets the digit counter, parks the wall one full height down, loads the
 * images and starts the slide 500 ms later. The start button can replay the slide, and the other
 * button leaves for the sign calendar. The decoration reads the outer rcy_users_wall, so it can
 * only be built once that field is set.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.new_2024.six_year.photo_wall.PhotoWallManager;
import com.cymerio.bbs.new_2024.six_year.roll.RollTextGroupView;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.SixthAnnverCreateInitData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lifecycle.ActivityUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import density.DensityUtils;
import app.http.HttpResult;
import logging.AppLogger;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.text.CollectionUtils;
import ui.waterfall.ImageGridAdapter;

import java.util.ArrayList;
import java.util.Random;

/**
 * 酷客身份证
 */
public class SixthAnniversUsersFragment extends IQOOBaseFragment<Void> {
    private Toolbar toolbar;
    private ViewGroup l_actionbar;
    private View btn_start;
    private View btn_to_get_card_id;
    //
    private RollTextGroupView roll_text_views;
    private RecyclerView rcy_users_wall;
    private FrameLayout video_container;
    //
    private PhotoWallManager photoWallManager;
    private ImageGridAdapter photoWallAdapter;
    private WallItemDecoration decoration;
    private SixthAnnverCreateInitData mSixthAnnverCreateInitData;

    /**
     * Both buttons share this listener, which tells them apart by view identity. The second branch
     * finishes the host activity right after opening the calendar, so going back does not return
     * to this screen.
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == btn_start) {
                startAnimal();
            } else if (v == btn_to_get_card_id) {
                PageNavigator.openSignCalendar(getActivity());
                ActivityUtils.finishActivity(getActivity());
            }
        }
    });


    @Override
    public void initView(View view) {
        {
            l_actionbar = (ViewGroup) $(R.id.l_actionbar);
            // Top padding equal to the status-bar height pushes the toolbar content below the
            // status bar.
            l_actionbar.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
            toolbar = (Toolbar) $(R.id.toolbar);
            toolbar.setNavigationOnClickListener(getActionBarClick());
        }
        btn_start = $(R.id.btn_start);
        btn_to_get_card_id = $(R.id.btn_to_get_card_id);

        roll_text_views = (RollTextGroupView) $(R.id.roll_text_views);

        initUserWallView();

        // The replay button starts out hidden.
        ViewUtils.setVisibilityState(btn_start, false, false);
        ViewUtils.setClickListenerClearTag(btn_start, mClick);
        ViewUtils.setClickListenerClearTag(btn_to_get_card_id, mClick);
    }

    private void initUserWallView() {
        rcy_users_wall = (RecyclerView) $(R.id.rcy_users_wall);

        ViewGroup.LayoutParams lp = rcy_users_wall.getLayoutParams();

        // The width is capped at 336dp and also leaves 24dp of the display free. For example, a
        // 1080 px display at density 2.75 gives 1080 - 66 = 1014 and 336dp = 924, so the width
        // becomes 924.
        int displayWidth = getWindowWidth();
        int max_width = displayWidth - DensityUtils.dp2pxFor(24f, getActivity());

        int maxV = DensityUtils.dp2px(336f);

        int minV = Math.min(max_width, maxV);

        lp.width = minV;

        photoWallManager = new PhotoWallManager(getActivity());
        rcy_users_wall.setLayoutManager(photoWallManager);
        // The decoration is constructed here, after rcy_users_wall has been assigned, because its
        // field initializer reads that view's width.
        decoration = new WallItemDecoration();
        decoration.dirty = true;
        photoWallAdapter = new ImageGridAdapter();
        photoWallAdapter.setTagForUICallback(getTagForUICallback());
        photoWallAdapter.setSizeCallback(getSizeCallback());
        rcy_users_wall.setAdapter(photoWallAdapter);

        //----------------------
        test();
    }

    /**
     * 照片墙向上滚动
     */
    private void startAnimal() {
        // The wall slides from one full height below its place to contentHeight - height + 180dp
        // above it. For example, with height 1200, contentHeight 3000 and density 3 (180dp = 540),
        // it moves from 1200 to -2340, covering 3540 px in 8 s at constant speed.
        int height = rcy_users_wall.getHeight();
        int getContentHeight = photoWallManager.contentHeight;

        AnimatorSet set = new AnimatorSet();

        set.playTogether(ObjectAnimator.ofFloat(rcy_users_wall, "translationY", height, -(getContentHeight - height + DensityUtils.dp2pxFor(180f, getActivity()))));
        set.setDuration(8000);
        set.setInterpolator(new LinearInterpolator());

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The wall is made visible as the motion begins, starting from the offset
                // translation.
                ViewUtils.setVisibilityState(rcy_users_wall, true, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        set.start();
    }

    private View text_update;

    /**
     * This hides the text_update view. Tapping it marks the decoration dirty, so the next
     * getItemOffsets call recomputes the item width and starts a new rect list.
     */
    private void test() {
        text_update = $(R.id.text_update);
        ViewUtils.setVisibilityState(text_update, false, false);
        text_update.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                decoration.dirty = true;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * This factory takes no arguments. The activity calls it with no parsed data.
     */
    public static SixthAnniversUsersFragment createFragment() {
        return new SixthAnniversUsersFragment();
    }

    /**
     * No data is parsed from JSON here. The screen's data arrives through the request in initData.
     */
    @Override
    public Void dealJsonData(String json) {
        return null;
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sixth_annivers_users;
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();
        ResponseCallback<ResponsBean<SixthAnnverCreateInitData>> callback = new ResponseCallback<ResponsBean<SixthAnnverCreateInitData>>() {
            @Override
            public final void onResult(HttpResult<ResponsBean<SixthAnnverCreateInitData>> result) {
                int code = ResponseUtils.getCode(result.value);
                // Only code 0 updates the views. Any other code leaves the wall, counter and
                // animation untouched.
                if (code == 0) {
                    SixthAnnverCreateInitData data = ResponseUtils.getData(result.value);
                    mSixthAnnverCreateInitData = data;
                    //----------------------
                    ViewUtils.setVisibilityState(rcy_users_wall, true, false);
                    roll_text_views.initDigits(mSixthAnnverCreateInitData.cardCount, 25, 33, 4, true);
                    roll_text_views.setIndex(roll_text_views.digitCount);
                    // This offset equals the animation's start value, so the wall does not jump
                    // when the slide begins.
                    rcy_users_wall.setTranslationY(rcy_users_wall.getHeight());
                    photoWallAdapter.setData(mSixthAnnverCreateInitData.images, true, null);
                    //----------------------
                    MainPostDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAnimal();
                        }
                    }, 500);
                }
            }
        };
        WhiteHostManager.initParams();

        String url = WhiteHostManager.buildApiUrl(4, "kuke-id-card/home", null);
        ForumApi.sendGetRequest(activity, url, callback);
    }

    /**
     * Offsets wall items from a lazily recomputed layout. The dirty flag defers the width
     * calculation until the next offset query. At that point the measured width is known, or the
     * window width is used instead.
     */
    public final class WallItemDecoration extends RecyclerView.ItemDecoration {
        public int columns = 4;
        /**
         * Before the first layout the measured width is 0, so the window width is used. The item
         * width is the width divided by five with integer division; for example, 924 / 5 = 184.
         */
        public int itemWidth = ((rcy_users_wall.getMeasuredWidth() > 0) ? rcy_users_wall.getMeasuredWidth() : getWindowWidth()) / (columns + 1);
        public ArrayList rects;
        public boolean dirty;

        public WallItemDecoration() {
            new Random().nextInt(this.itemWidth);
            this.rects = new ArrayList();
            this.dirty = true;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (this.dirty) {
                this.columns = 4;
                this.itemWidth = (((rcy_users_wall.getMeasuredWidth() > 0) ? rcy_users_wall.getMeasuredWidth() : getWindowWidth()) / (columns + 1));
                new Random().nextInt(this.itemWidth);
                this.rects = new ArrayList();
                this.dirty = false;
            }
            int position = parent.getChildAdapterPosition(view);
            AppLogger.log("position : " + position + "\noutRect : " + outRect);
            // A rect is used only when one is stored for this position. The box is centered inside
            // the stored rect by shifting it half the size difference plus the rect's origin. For
            // example, a rect from (100,50) to (300,250) and an empty outRect shift it by
            // (200,150).
            if (position < CollectionUtils.sizeOf(rects)) {
                Rect rect = (Rect) this.rects.get(position);
                outRect.offset(((rect.width() - outRect.width()) / 2) + rect.left, ((rect.height() - outRect.height()) / 2) + rect.top);
            }
            // The left offset grows by 10dp per adapter position, so position 3 at density 3 gets
            // 90 px. The bottom offset is always 20dp.
            int left = position * DensityUtils.dp2px(10f);
            outRect.left = left;
            outRect.bottom = DensityUtils.dp2px(20f);
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public final void onDraw(Canvas canvas, RecyclerView parent) {
        }
    }
}
