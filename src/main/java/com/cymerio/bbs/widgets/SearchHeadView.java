/*
 * Fixed search header showing a search text. setEditText replaces that text only when
 * StringUtils.isEmptyString says the input is not empty; otherwise the current text stays.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

import app.text.StringUtils;

public class SearchHeadView extends LinearLayout {

    public final TextView searchText;

    public SearchHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View.inflate(context, R.layout.view_search_head, this);
        searchText = findViewById(R.id.tv_search);
    }

    public void setEditText(String content) {
        if (!StringUtils.isEmptyString(content)) {
            searchText.setText(content);
        }
    }
}
