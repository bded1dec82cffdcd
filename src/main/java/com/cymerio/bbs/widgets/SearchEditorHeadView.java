/*
 * Inflates the search editor layout and exposes its edit box and break view. The three-argument
 * constructor takes defStyleAttr but passes 0 to LinearLayout in its place.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cymerio.bbs.R;

public class SearchEditorHeadView extends LinearLayout {

    public final EditText searchEdit;
    public final View breakView;

    public SearchEditorHeadView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchEditorHeadView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, 0, 0);
        View.inflate(context, R.layout.view_search_eidtor_head, this);
        searchEdit = findViewById(R.id.edt_search);
        breakView = findViewById(R.id.noedit_break);
    }
}
