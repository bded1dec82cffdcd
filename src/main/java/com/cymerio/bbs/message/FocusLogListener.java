/*
 * Focus listener that only logs the new focus state each time focus changes on its view.
 */
package com.cymerio.bbs.message;

import android.view.View;

import logging.AppLogger;

public final class FocusLogListener
        implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        AppLogger.debug("hasFocus" + hasFocus);
    }
}
