// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

/**
 * Three wheels side by side. With a {@link LinkageProvider} the second and third follow the
 * wheels before them; without one, the caller fills each wheel itself.
 */
public class LinkageWheelLayout extends FrameLayout {
    private WheelView mFirstWheelView;
    private WheelView mSecondWheelView;
    private WheelView mThirdWheelView;
    private ProgressBar mLoadingView;
    private LinkageProvider mProvider;
    private OnLinkageSelectedListener mListener;

    public LinkageWheelLayout(Context context) {
        super(context);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mFirstWheelView = new WheelView(context);
        mSecondWheelView = new WheelView(context);
        mThirdWheelView = new WheelView(context);
        for (WheelView wheelView : new WheelView[]{mFirstWheelView, mSecondWheelView, mThirdWheelView}) {
            wheels.addView(wheelView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(View.GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFirstWheelView.setOnWheelChangedListener(new LinkageListener(0));
        mSecondWheelView.setOnWheelChangedListener(new LinkageListener(1));
        mThirdWheelView.setOnWheelChangedListener(new LinkageListener(2));
    }

    public WheelView getFirstWheelView() {
        return mFirstWheelView;
    }

    public WheelView getSecondWheelView() {
        return mSecondWheelView;
    }

    public WheelView getThirdWheelView() {
        return mThirdWheelView;
    }

    /** A spinner over the wheels, hidden at first, for callers that load the data late. */
    public ProgressBar getLoadingView() {
        return mLoadingView;
    }

    public void setOnLinkageSelectedListener(OnLinkageSelectedListener listener) {
        mListener = listener;
    }

    public void setData(LinkageProvider provider) {
        mProvider = provider;
        mFirstWheelView.setData(provider == null ? null : provider.provideFirstData());
        linkage(0);
    }

    /** The items to show first; each is kept and selected once its wheel has data. */
    public void setDefaultValue(Object first, Object second, Object third) {
        mFirstWheelView.setDefaultValue(first);
        mSecondWheelView.setDefaultValue(second);
        mThirdWheelView.setDefaultValue(third);
        if (mProvider != null) {
            linkage(0);
        }
    }

    /** Refills the wheels after the one at level from the provider, then reports the selection. */
    private void linkage(int level) {
        if (mProvider != null) {
            int first = Math.max(0, mFirstWheelView.getCurrentPosition());
            if (level < 1) {
                mSecondWheelView.setData(mProvider.linkageSecondData(first));
            }
            if (level < 2) {
                int second = Math.max(0, mSecondWheelView.getCurrentPosition());
                mThirdWheelView.setData(mProvider.linkageThirdData(first, second));
            }
        }
        if (mListener != null) {
            mListener.onLinkageSelected(currentItem(mFirstWheelView), currentItem(mSecondWheelView),
                    currentItem(mThirdWheelView));
        }
    }

    private static Object currentItem(WheelView wheelView) {
        return wheelView.getVisibility() == View.VISIBLE ? wheelView.getCurrentItem() : null;
    }

    private class LinkageListener implements OnWheelChangedListener {
        private final int mLevel;

        LinkageListener(int level) {
            mLevel = level;
        }

        @Override
        public void onWheelScrolled(WheelView view, int position) {
        }

        @Override
        public void onWheelSelected(WheelView view, int position) {
            linkage(mLevel);
        }

        @Override
        public void onWheelScrollStarted() {
        }

        @Override
        public void onWheelScrollFinished() {
        }
    }
}
