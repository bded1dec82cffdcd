/*
 * Logs every focus change of the view it is attached to, together with the new focus state;
 * BaseUIFragment.onCreate installs it on the activity's decor view.
 */
package com.leaf.base_app.fragment;

import android.view.View;

import logging.AppLogger;

public final class FocusLogListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        AppLogger.log("onFocusChange " + "hasFocus " + hasFocus);
    }
}
