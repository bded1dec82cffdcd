/*
 * Serves as the load-more footer of a SmartRefreshLayout list. It inflates a layout holding one
 * loading image, and when the user starts pulling up to load, it has ImageLoadUtils load the
 * configured icon resource into that image. The icon resource comes from a layout attribute, with
 * a default fallback. The finish and animation callbacks pass straight to SimpleComponent.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import target.ImageViewTarget;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import attrs.StyleableAttrs;

public class IqooClassicsFooter extends SimpleComponent implements RefreshFooter {
    public int iconRes = R.mipmap.ic_default_loading;
    // 加载提示
    public final ImageView loadingIcon;

    public IqooClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View.inflate(context, R.layout.view_loading_footer, this);

        loadingIcon = findViewById(R.id.iv_loading);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.IqooClassicsFooter);
        // Index 0 of the styleable holds the icon; when the attribute is missing, the default
        // loading icon is kept.
        iconRes = ta.getResourceId(0, R.mipmap.ic_default_loading);
        ta.recycle();
    }

    @Override
    public final int onFinish(RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }

    @Override
    public final void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight) {
        super.onStartAnimator(layout, footerHeight, extendHeight);
    }

    @Override
    public final void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Loading starts only on a move from the idle or finished state into PullUpToLoad, not on
        // every state change; super.onStateChanged is not called.
        if (oldState == RefreshState.None || oldState == RefreshState.LoadFinish) {
            if (newState == RefreshState.PullUpToLoad) {
                Context context = getContext();
                ImageViewTarget target = new ImageViewTarget(loadingIcon);
                ImageLoadUtils.loadResource(context, iconRes, target);
            }
        }
    }
}
