/*
 * Builds a row of rolling digit views and animates them to show a number. initDigits must run
 * first: it replaces all children with one RollTextView per decimal digit of its first argument
 * and records them in rollItems, lowest digit first. setIndex then splits a value into its decimal
 * digits and, for each view, resets it to 0 and starts an offset animation toward that digit, with
 * update and end listeners that hold the view.
 */
package com.cymerio.bbs.new_2024.six_year.roll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.display.SwipeDismissConfig;

import com.cymerio.bbs.R;

import java.util.ArrayList;

import rolling.AnimationEndListener;
import rolling.OffsetUpdateListener;
import rolling.RollItem;
import rolling.ValueUpdateListener;

/**
 * 滚动条指
 */
public class RollTextGroupView extends LinearLayout {
    /**
     * digitCount keeps the raw value given to initDigits, not the number of views; index keeps the
     * last value given to setIndex.
     */
    public int digitCount, index;
    /**
     * Null until initDigits runs; element 0 is the rightmost view, that is the units digit.
     */
    public ArrayList<RollItem> rollItems;

    public RollTextGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These inflated children are removed again by initDigits.
        LayoutInflater.from(context).inflate(R.layout.view_roll_texts, this, true);
    }

    /**
     * Can be called again: old items and all child views are dropped first. With digit zero or
     * negative the row stays empty.
     */
    public final void initDigits(int digit, int digitWidthDp, int digitHeightDp, int digitLeftMarginDp ,boolean isbold) {
        this.digitCount = digit;
        if (rollItems != null) rollItems.clear();
        this.removeAllViews();
        rollItems = new ArrayList<>();

        if (digit > 0) {
            int count = 0;
            int temp = 1;
            // Counts the decimal digits of digit: temp runs 1, 10, 100 and the loop goes on while
            // digit >= temp, so 5 gives 1, 10 gives 2 and 123 gives 3 views.
            while (digit > temp - 1) {
                count++;
                temp *= 10;
            }
            for (int i = 0; i < count; i++) {
                RollItem item = new RollItem();

                ArrayList<String> strings = new ArrayList<>();
                strings.add("0");
                strings.add("1");
                strings.add("2");
                strings.add("3");
                strings.add("4");
                strings.add("5");
                strings.add("6");
                strings.add("7");
                strings.add("8");
                strings.add("9");

                RollTextView rollTextView = (RollTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_roll_item, null);
                rollTextView.setTextSpaceDp(10);
                rollTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                rollTextView.getPaint().setFakeBoldText(isbold);

                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(SwipeDismissConfig.dpToPxForContext(getContext(), digitWidthDp), SwipeDismissConfig.dpToPxForContext(getContext(), digitHeightDp));
                if (i > 0) {//避免第一个添加间距
                    params.leftMargin = SwipeDismissConfig.dpToPxForContext(getContext(), digitLeftMarginDp);
                }

                this.addView(rollTextView, params);

                item.textView = rollTextView;
                // Views are appended left to right but items are inserted at the front, so the
                // rightmost view ends at index 0, matching the power of ten i uses in setIndex.
                rollItems.add(0, item);
            }
        }
    }

    /**
     * 翻牌效果
     *
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;

        int digitsRollIndex;// 分开处理每位的起始值
        int delay;
        // 滚动数字
        int count = rollItems == null ? 0 : rollItems.size();
        for (int i = 0; i < count; i++) {
            RollItem rollItem = rollItems.get(i);
            // Takes the i-th decimal digit: for 472, i=0 gives 472%10/1=2, i=1 gives 472%100/10=7,
            // i=2 gives 472%1000/100=4. Higher digits have no view, so 1234 on three views shows
            // 234.
            digitsRollIndex = index % ((int) Math.pow(10, i) * 10) / (int) Math.pow(10, i);
            // Every roll restarts from 0, whatever digit was shown before.
            rollItem.textView.startValue = 0;
            rollItem.textView.offsetY = 0;
            rollItem.textView.invalidate();
            rollItem.textView.endValue = digitsRollIndex;
            rollItem.textView.rolling = true;
            // Longer rolls last longer: 600 ms plus 40 ms per step from 0, so digit 7 gives 880
            // ms.
            delay = 600 + Math.abs(rollItem.textView.startValue - digitsRollIndex) * 40;
            ValueAnimator anim = ValueAnimator.ofInt(rollItem.textView.startValue, rollItem.textView.endValue);
            anim.addUpdateListener(new ValueUpdateListener(rollItem.textView));
            anim.setDuration(delay);
            // One step is a glyph height plus the gap, the same step onDraw uses; with a 36 px
            // glyph and 30 px gap, digit 7 targets -462, which lifts digit 7 to where a resting
            // digit is drawn.
            int offsetY = (rollItem.textView.charHeight + rollItem.textView.textSpacePx) * -(rollItem.textView.endValue);
            ValueAnimator offsetAnim = ValueAnimator.ofInt(rollItem.textView.offsetY, offsetY);
            offsetAnim.addUpdateListener(new OffsetUpdateListener(rollItem.textView));
            offsetAnim.addListener(new AnimationEndListener(rollItem.textView));
            offsetAnim.setDuration(delay);
            offsetAnim.start();
        }
    }

    public int getIndex() {
        return index;
    }
}
