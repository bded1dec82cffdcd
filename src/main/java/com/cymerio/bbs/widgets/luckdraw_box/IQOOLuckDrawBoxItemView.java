/*
 * One box cell, inflated from view_item_luck_draw_box, holding the icon and message views that
 * IQOOLuckDrawBoxsView fills and animates.
 */
package com.cymerio.bbs.widgets.luckdraw_box;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

public class IQOOLuckDrawBoxItemView extends LinearLayout {
    public ImageView iconView;
    public TextView msgView;

    public IQOOLuckDrawBoxItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_luck_draw_box, this);
        msgView = findViewById(R.id.tv_luck_draw_msg);
        iconView = findViewById(R.id.iv_luck_draw_icon);

        // With clipping off, the icon can draw outside this cell while it is scaled and moved.
        setClipChildren(false);
        setClipToPadding(false);
    }
}
