package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that can show its text folded; unfolding sets the full text back.
 */
public class FolderTextView extends AppCompatTextView {
    public boolean foldEnabled = true;
    public boolean folded = true;
    public boolean foldChecked;
    public CharSequence fullText;

    public FolderTextView(Context context) {
        super(context);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
