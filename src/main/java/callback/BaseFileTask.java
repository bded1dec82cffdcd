package callback;

import app.net.ResponseCallback;

/**
 * A callback whose parse writes the response body to a file.
 */
public abstract class BaseFileTask<T> extends ResponseCallback<T> {
}
