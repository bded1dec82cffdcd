/*
 * Inflates a row that shows one prize's state and keeps references to its icon and three text
 * views.
 */
package com.cymerio.bbs.thread.thread_active.units;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

/**
 * 奖项状态
 */
public class PrizeStateUnitView extends LinearLayout {

    public ImageView iconView;
    public TextView levelText;
    public TextView nameText;
    public TextView toGetText;

    public PrizeStateUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a non-null root and no attach flag, the inflated layout is added directly under
        // this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_prize_state_unit, this);

        iconView = findViewById(R.id.iv_prize_icon);
        levelText = findViewById(R.id.tv_prize_level);
        nameText = findViewById(R.id.tv_prize_name);
        toGetText = findViewById(R.id.tv_prize_to_get);

    }

}
