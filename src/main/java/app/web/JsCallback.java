/*
 * Channel through which a bridge passes values and responses back. JsCallbackDelegate forwards
 * each call to a replaceable delegate; with no delegate, get yields null and respond is silently
 * dropped.
 */
package app.web;

public interface JsCallback<T> extends Releasable {
    T get();

    void respond(int code, String msg);

    final class JsCallbackDelegate<T> implements JsCallback<T> {
        public JsCallback<T> delegate;

        @Override
        public void release() {
            if (delegate == null) {
                return;
            }
            delegate.release();
            // Clearing after release makes a second release a no-op.
            delegate = null;
        }

        @Override
        public T get() {
            if (delegate == null) {
                return null;
            }
            return delegate.get();
        }

        @Override
        public void respond(int code, String msg) {
            if (delegate == null) {
                return;
            }
            delegate.respond(code, msg);
        }
    }
}
