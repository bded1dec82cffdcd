/*
 * Discussion search header with a back button, a search-type label, a title area and an edit box
 * with search and clear buttons. The edit box gets the combining-character filter from
 * EmojiFilters. Typing goes to DiscussionSearchTextWatcher and clear taps go to
 * DiscussionClearClickListener, both built with this view so they can reach its public fields.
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

import app.ui.listener.DiscussionClearClickListener;
import app.ui.listener.DiscussionSearchTextWatcher;
import app.text.StringUtils;
import app.ui.ViewUtils;

public class NewSearchEditDiscussionHeadView extends LinearLayout {

    public final View backView;
    public final TextView searchTypeView;
    public final ViewGroup titleContainer;
    public final EditText searchEdit;
    public final View searchButton;
    public final View clearButton;

    public NewSearchEditDiscussionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View.inflate(context, R.layout.view_search_discussion_head_new, this);
        backView = findViewById(R.id.iv_back);
        titleContainer = findViewById(R.id.l_tv);
        searchTypeView = findViewById(R.id.tv_search_type);
        final ViewGroup searchContainer = findViewById(R.id.l_editor);
        searchEdit = findViewById(R.id.edt_search);
        searchButton = findViewById(R.id.tv_to_search);
        clearButton = findViewById(R.id.iv_del);

        EmojiFilters.setFilterIfNotEmpty(searchEdit, new EmojiFilters.CombiningCharFilter());
        // Sets the initial clear-button state from whatever text the layout placed in the edit
        // box, before the watcher is attached: hidden when the box is empty, shown otherwise.
        ViewUtils.setVisibilityState(clearButton, !StringUtils.isEmptyText(searchEdit.getText()), false);
        searchEdit.addTextChangedListener(new DiscussionSearchTextWatcher(this));
        ViewUtils.setClickListenerClearTag(clearButton, new DiscussionClearClickListener(this));
    }
}
