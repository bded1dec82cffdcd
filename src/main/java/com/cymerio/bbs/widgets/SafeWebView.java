/*
 * WebView in which releasing the back key steps back through page history while any remains, and
 * otherwise falls through to the default key handling.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class SafeWebView extends WebView {

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
