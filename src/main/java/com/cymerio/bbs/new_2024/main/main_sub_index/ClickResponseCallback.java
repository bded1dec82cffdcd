/*
 * Response handler for click-recording requests that ignores a successful result and leaves
 * failures to the inherited handling.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import app.net.ResponseCallback;
import app.http.HttpResult;

public final class ClickResponseCallback extends ResponseCallback {

    @Override
    public void onSuccess(HttpResult result) {
    }
}
