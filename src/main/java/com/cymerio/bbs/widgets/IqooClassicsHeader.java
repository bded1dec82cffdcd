/*
 * Pull-to-refresh header that inflates a single loading image and loads a configured drawable into
 * it through ImageLoadUtils each time a new pull-down begins. The constructor reads the drawable
 * from index 0 of the CLASSICS_HEADER styleable array. The refresh layout then drives the header
 * through onStateChanged, while the start and finish callbacks only pass through to
 * SimpleComponent.
 */
package com.cymerio.bbs.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import attrs.StyleableAttrs;
import target.ImageViewTarget;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class IqooClassicsHeader extends SimpleComponent implements RefreshHeader {

    public final ImageView loadingView;
    @DrawableRes
    public int loadingResId = R.mipmap.ic_default_loading;

    public IqooClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.view_loading, this);
        loadingView = findViewById(R.id.iv_loading);
        @SuppressLint("CustomViewStyleable")
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CLASSICS_HEADER);
        // When the attribute is absent, the default loading image is used, so a header declared
        // without it still has something to show.
        loadingResId = ta.getResourceId(0, R.mipmap.ic_default_loading);
        ta.recycle();
    }

    @Override
    public final void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        super.onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public final int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }

    @Override
    public final void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only a drag that starts from rest (None) or right after a finished refresh loads the
        // image. It therefore loads once per pull, not on later transitions such as
        // ReleaseToRefresh or Refreshing.
        if ((oldState == RefreshState.None || oldState == RefreshState.RefreshFinish)
                && newState == RefreshState.PullDownToRefresh) {
            final Context context = getContext();
            final ImageViewTarget target = new ImageViewTarget(loadingView);
            ImageLoadUtils.loadResource(context, loadingResId, target);
        }
    }
}
