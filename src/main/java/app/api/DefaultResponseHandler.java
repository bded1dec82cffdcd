package app.api;

import app.net.DefaultCallback;

/**
 * A callback for requests whose answer nobody reads: failures are logged as DefaultCallback does,
 * results are dropped.
 */
public class DefaultResponseHandler extends DefaultCallback<Object> {
}
