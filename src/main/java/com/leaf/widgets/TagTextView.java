/*
 * Title view with a leading icon, inflated from one layout. Its label text can come from an XML
 * attribute, and its text, color and pixel size can be set afterwards. Only the text attribute is
 * read from the styled attributes; the icon is looked up but keeps whatever the layout gives it.
 */
package com.leaf.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.Styleables;

import com.cymerio.bbs.R;

public class TagTextView extends RelativeLayout {
    /**
     * 文字
     */
    public TextView tv_item_title;

    public TagTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        inflate(ctx, R.layout.view_tag_text, this);
        tv_item_title = (TextView) findViewById(R.id.tv_item_title);
        tv_item_title.getPaint().setFakeBoldText(true);
        tv_item_title.getPaint().setFakeBoldText(true);
        ImageView iv_head_tag = (ImageView) findViewById(R.id.iv_icon_head);
        Theme theme = ctx.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, Styleables.TAG_TEXT_VIEW, 0, 0);
        int indexCount = ta.getIndexCount();
        // done counts the text attributes handled so far. Any other index leaves it at 0, and the
        // loop moves on to the next index.
        for (int j = 0, done = 0; j < indexCount; j++) {
            int attr = ta.getIndex(j);
            switch (attr) {
                case 1: // 文字
                    // A string resource id wins over the literal text; a plain string gives id 0,
                    // so getText supplies the value.
                    int textId = ta.getResourceId(attr, 0);
                    CharSequence hint = ta.getText(attr);
                    if (textId != 0) {
                        setText(textId);
                    } else {
                        setText(hint);
                    }
                    done++;
                    break;
                default:
                    break;
            }
            // 读取到文字后即停止
            if (done != 0) {
                break;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final void setText(int resId) {
        tv_item_title.setText(resId);
    }

    public final void setText(CharSequence text) {
        tv_item_title.setText(text);
    }

    public final void setTextColor(ColorStateList colors) {
        tv_item_title.setTextColor(colors);
    }

    /**
     * The size is taken as raw pixels, not sp, so setTextSize(42) draws 42 px text whatever the
     * user's font scale.
     */
    public final void setTextSize(int px) {
        tv_item_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
