/*
 * Progress row with a spinner and an info text, inflated into itself and hidden at creation, so a
 * caller must make it visible to show it. The setters change only the text and its visibility.
 */
package com.leaf.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

public class ProgressLayout extends RelativeLayout {
    public TextView progressInfo;

    public ProgressLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // With attachToRoot set to true, the layout's views are added directly under this layout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_progress_layout, this, true);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressInfo = (TextView) findViewById(R.id.progress_info);
        setVisibility(GONE);
    }

    public void setText(int resId) {
        progressInfo.setText(resId);
    }

    public void setText(CharSequence text) {
        progressInfo.setText(text);
    }

    public void setProgressInfoVisibility(int visibility) {
        progressInfo.setVisibility(visibility);
    }
}
