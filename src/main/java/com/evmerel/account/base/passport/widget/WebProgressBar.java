/*
 * Horizontal ProgressBar with a maximum of 100, so startProgress takes a page load percentage
 * directly.
 */
package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Thin loading bar over a web page: shows the page progress and hides itself at 100.
 */
public class WebProgressBar extends ProgressBar {

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void startProgress(int progress) {
        setProgress(progress);
        // Any value below 100 makes the bar visible again, so a new page load after a finished one
        // shows it; 100 or more hides it.
        setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
