/*
 * Action-bar search box whose container background, hint text and hint colour can be set from XML
 * through SEARCH_HEAD_ACTIONBAR. The constructor reads the attributes, looks up the views, then
 * installs the combining-character filter, a text watcher and a clear listener, each built with
 * this view. It applies each attribute only when it is non-zero, so the layout's own values stay
 * in place otherwise.
 */
package com.cymerio.bbs.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiFilters;

import app.res.AppContext;
import attrs.StyleableAttrs;
import app.ui.listener.ActionbarClearClickListener;
import app.ui.listener.ActionbarSearchTextWatcher;

public class NewSearchEditHeadActionbarView extends LinearLayout {

    public final int backgroundRes;
    public final int hintRes;
    public final View breakView;
    public final EditText searchEdit;
    public final View clearButton;
    public final View searchButton;

    public NewSearchEditHeadActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Hint colour used when index 2 of the styleable array is absent.
        final int defaultHintColor = AppContext.getColor2(R.color.color_dn_gray_a7a9ac_6d6e71);
        View.inflate(context, R.layout.view_search_head_new_actionbar, this);
        @SuppressLint("CustomViewStyleable")
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SEARCH_HEAD_ACTIONBAR, 0, 0);
        // Indices: 0 is the container background, 1 is the hint string and 2 is the hint colour.
        // Missing resources read as 0.
        backgroundRes = ta.getResourceId(0, 0);
        final int hintColor = ta.getColor(2, defaultHintColor);
        hintRes = ta.getResourceId(1, 0);
        breakView = findViewById(R.id.noedit_break);
        final View searchContainer = findViewById(R.id.l_search_container);
        searchEdit = findViewById(R.id.edt_search);
        clearButton = findViewById(R.id.iv_text_del);
        searchButton = findViewById(R.id.btn_search);

        EmojiFilters.setFilterIfNotEmpty(searchEdit, new EmojiFilters.CombiningCharFilter());
        final ActionbarSearchTextWatcher textWatcher = new ActionbarSearchTextWatcher(this);
        searchEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(new ActionbarClearClickListener(this));

        if (backgroundRes != 0) {
            searchContainer.setBackgroundResource(backgroundRes);
        }
        // Because the fallback is a real colour, this check fails only for a resolved value of 0,
        // which is fully transparent. In that case the layout's hint colour is kept.
        if (hintColor != 0) {
            searchEdit.setHintTextColor(hintColor);
        }
        if (hintRes != 0) {
            searchEdit.setHint(hintRes);
        }
    }
}
