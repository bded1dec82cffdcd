/*
 * Toolbar whose constructor sets msg_des_back as the navigation button's accessibility content
 * description.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;

public class IqooToolbar extends Toolbar {

    public IqooToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationContentDescription(R.string.msg_des_back);
    }
}
