// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/** One wheel of options. */
public class OptionWheelLayout extends FrameLayout {
    private WheelView mWheelView;
    private OnOptionSelectedListener mListener;

    /**
     * In this stub the layout holds only the wheel, unlike the SDK's layout, which also has a
     * label view and a loading progress bar.
     */
    public OptionWheelLayout(Context context) {
        super(context);
        mWheelView = new WheelView(context);
        addView(mWheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWheelView.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int position) {
            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                if (mListener != null) {
                    mListener.onOptionSelected(position, view.getCurrentItem());
                }
            }

            @Override
            public void onWheelScrollStarted() {
            }

            @Override
            public void onWheelScrollFinished() {
            }
        });
    }

    public WheelView getWheelView() {
        return mWheelView;
    }

    public void setData(List<?> data) {
        mWheelView.setData(data);
    }

    public void setDefaultValue(Object value) {
        mWheelView.setDefaultValue(value);
    }

    public void setDefaultPosition(int position) {
        mWheelView.setDefaultPosition(position);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mListener = listener;
    }
}
