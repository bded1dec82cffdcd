/*
 * Only onSuccess is overridden, and it is empty; failures keep ResponseCallback's own handling.
 */
package app.api;

import app.http.HttpResult;
import app.net.ResponseCallback;

/**
 * Takes a response and does nothing with it.
 */
public final class SilentResponseHandler extends ResponseCallback<Object> {

    @Override
    public void onSuccess(HttpResult<Object> result) {
    }
}
