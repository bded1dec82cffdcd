/*
 * Bottom navigation tab built from an icon, a label, an unread-count text and a dot, all inflated
 * from one layout. The constructor reads the icon, label and label color from styled XML
 * attributes. It then starts the tab unselected, with the count and the dot hidden. setSelected
 * changes the label weight, and callers reach the count and the dot through the getters.
 */
package com.leaf.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.Styleables;

import com.cymerio.bbs.R;

import app.ui.ViewUtils;

import span.SpanUtils;

public class BottomTabTextView extends RelativeLayout {


    /**
     * 小红点
     */
    public ImageView iv_point;
    /**
     * 文字
     */
    public TextView tab_name;
    /**
     * 消息
     */
    public TextView tv_un_read;
    public ImageView iv_tab;

    public BottomTabTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        inflate(ctx, R.layout.view_bottom_tab, this);
        iv_point = (ImageView) findViewById(R.id.iv_point);
        tab_name = (TextView) findViewById(R.id.tab_name);
        tv_un_read = (TextView) findViewById(R.id.tv_un_read);
        tab_name.getPaint().setFakeBoldText(true);
        tab_name.getPaint().setFakeBoldText(true);
        iv_tab = (ImageView) findViewById(R.id.iv_tab);

        Theme theme = ctx.getTheme();
        // Indexes returned by getIndex are positions in Styleables.BOTTOM_TAB_TEXT_VIEW, so the
        // cases below follow that array's order: 0 is the icon, 1 the text, 2 the text color, and
        // 3 is read but ignored.
        TypedArray ta = theme.obtainStyledAttributes(attrs, Styleables.BOTTOM_TAB_TEXT_VIEW, 0, 0);
        int indexCount = ta.getIndexCount();
        for (int j = 0; j < indexCount; j++) {
            int attr = ta.getIndex(j);
            switch (attr) {
                case 1: // 文字
                    // A text attribute given as a string resource yields a nonzero id and is set
                    // by id. A literal string gives 0, so the raw text from getText is used
                    // instead.
                    int textId = ta.getResourceId(attr, 0);
                    CharSequence hint = ta.getText(attr);
                    if (textId != 0) {
                        setText(textId);
                    } else {
                        setText(hint);
                    }
                    break;
                case 3:
                    break;
                case 2: // 文字颜色
                    ColorStateList colorValue = ta.getColorStateList(attr);
                    tab_name.setTextColor(colorValue);
                    break;
                case 0: // 图标
                    int resId = ta.getResourceId(attr, 0);
                    iv_tab.setImageResource(resId);
                    break;
                default:
                    break;
            }
        }
        // Runs the override below once, so the label starts with the unselected weight of 0 before
        // any tab is chosen.
        setSelected(false);
        // Both badges start hidden; callers can reveal them through getTv_un_read and getIv_point.
        ViewUtils.setVisibilityState(tv_un_read, false, false);
        ViewUtils.setVisibilityState(iv_point, false, false);
    }

    public ImageView getIv_point() {
        return iv_point;
    }

    public TextView getTv_un_read() {
        return tv_un_read;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected tabs get text weight 30 and unselected ones 0, so the text turns bolder
        // when chosen.
        if (selected) {
            SpanUtils.setTextWeight(tab_name, 30);
        } else {
            SpanUtils.setTextWeight(tab_name, 0);
        }
    }

    public final void setText(int resId) {
        tab_name.setText(resId);
    }

    public final void setText(CharSequence text) {
        tab_name.setText(text);
    }

}
