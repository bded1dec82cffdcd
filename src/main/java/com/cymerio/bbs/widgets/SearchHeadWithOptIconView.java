/*
 * Search header with a search area, a search text, a message icon and an unread badge, built from
 * the view_search_head_with_opt layout. setEditText replaces the search text only for input that
 * StringUtils.isEmptyString reports as non-empty.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

import app.text.StringUtils;
import app.ui.ViewUtils;

public class SearchHeadWithOptIconView extends LinearLayout {

    public final View searchButton;
    public final TextView searchText;
    public final ImageView messageIcon;
    public final TextView unreadBadge;

    public SearchHeadWithOptIconView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View.inflate(context, R.layout.view_search_head_with_opt, this);
        searchButton = findViewById(R.id.l_search);
        searchText = findViewById(R.id.tv_search);
        findViewById(R.id.v_opt);
        messageIcon = findViewById(R.id.iv_message);
        unreadBadge = findViewById(R.id.iv_readState);
        // The badge starts hidden, whatever the layout declares, and stays hidden until something
        // outside this class shows it.
        ViewUtils.setVisibilityState(unreadBadge, false, false);
    }

    public void setEditText(String content) {
        if (!StringUtils.isEmptyString(content)) {
            searchText.setText(content);
        }
    }
}
