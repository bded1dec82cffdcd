// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items on {@link NumberPicker}: the items' texts are its displayed values, the position
 * its value.
 */
public class WheelView extends NumberPicker {
    private final List<Object> mData = new ArrayList<>();
    private OnWheelChangedListener mListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int mSelectedPosition;
    private Object mDefaultValue;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setData(null);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    mListener.onWheelScrolled(WheelView.this, newVal);
                }
                if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                int old = mScrollState;
                mScrollState = scrollState;
                if (mListener == null) {
                    return;
                }
                if (old == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE) {
                    mListener.onWheelScrollStarted();
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    mListener.onWheelScrollFinished();
                    notifySelected();
                }
            }
        });
    }

    private void notifySelected() {
        int position = getValue();
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mListener != null && !mData.isEmpty()) {
                mListener.onWheelSelected(this, position);
            }
        }
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mListener = listener;
    }

    /** Replaces the items (null or empty: an empty wheel) and selects the first. */
    public void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        String[] texts = new String[Math.max(1, mData.size())];
        texts[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            texts[i] = formatItem(mData.get(i));
        }
        // NumberPicker checks displayed values against the range: clear them before changing it.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        mSelectedPosition = 0;
        if (mDefaultValue != null) {
            setDefaultValue(mDefaultValue);
        }
    }

    public List<?> getData() {
        return mData;
    }

    public String formatItem(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof TextProvider) {
            return ((TextProvider) item).provideText();
        }
        return item.toString();
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position < mData.size()) {
            setValue(position);
            mSelectedPosition = position;
        }
    }

    /**
     * Selects the first item equal to value or showing the same text; the value is kept and
     * selected again in data set later.
     */
    public void setDefaultValue(Object value) {
        mDefaultValue = value;
        if (value == null) {
            return;
        }
        String text = formatItem(value);
        for (int i = 0; i < mData.size(); i++) {
            Object item = mData.get(i);
            if (value.equals(item) || text.equals(formatItem(item))) {
                setDefaultPosition(i);
                return;
            }
        }
    }

    public int getCurrentPosition() {
        return mData.isEmpty() ? -1 : getValue();
    }

    /** The item at the current position, or null when the wheel is empty. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return mData.isEmpty() ? null : (T) mData.get(getValue());
    }
}
