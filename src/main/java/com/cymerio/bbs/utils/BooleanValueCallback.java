/*
 * A Boolean ValueCallback whose onReceiveValue does nothing, for callers that must pass one but
 * ignore the result.
 */
package com.cymerio.bbs.utils;

import android.webkit.ValueCallback;

/**
 * 忽略返回值的 ValueCallback
 */
public final class BooleanValueCallback implements ValueCallback<Boolean> {
    @Override
    public void onReceiveValue(final Boolean value) {
    }
}
