/*
 * Search header that starts in title mode: the edit container is hidden and the title container
 * shown. The edit box already carries the combining-character filter. Only searchEdit and
 * titleContainer are stored, and switching modes later is up to callers.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiFilters;

import app.ui.ViewUtils;

public class NewSearchEditHeadView extends LinearLayout {

    public final ViewGroup titleContainer;
    public final EditText searchEdit;

    public NewSearchEditHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View.inflate(context, R.layout.view_search_head_new, this);
        final ViewGroup searchContainer = findViewById(R.id.l_editor);
        searchEdit = findViewById(R.id.edt_search);
        titleContainer = findViewById(R.id.l_tv);
        final TextView searchText = findViewById(R.id.tv_search);

        EmojiFilters.setFilterIfNotEmpty(searchEdit, new EmojiFilters.CombiningCharFilter());
        ViewUtils.setVisibilityState(searchContainer, false, false);
        ViewUtils.setVisibilityState(titleContainer, true, false);
    }
}
