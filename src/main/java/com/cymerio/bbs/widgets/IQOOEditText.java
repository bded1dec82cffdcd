/*
 * AppCompatEditText with no added behaviour; the (Context, AttributeSet) constructor is the one
 * layout inflation calls.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text input field.
 */
public class IQOOEditText extends AppCompatEditText {

    public IQOOEditText(Context context) {
        super(context);
    }

    public IQOOEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
