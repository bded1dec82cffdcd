/*
 * Relays the three TextWatcher callbacks to a delegate and skips each one while the delegate is
 * null. NoOpTextWatcher has empty methods, so subclasses override only the callbacks they need.
 * Its beforeTextChanged is final, so subclasses can react only to onTextChanged and
 * afterTextChanged.
 */
package app.click;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextWatcherForwarder implements TextWatcher {
    public TextWatcher delegate;

    /**
     * The constructor accepts only the no-op base, but the public field is typed TextWatcher, so
     * any watcher can be assigned later.
     */
    public TextWatcherForwarder(NoOpTextWatcher watcher) {
        this.delegate = watcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (delegate == null) return;
        delegate.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (delegate == null) return;
        delegate.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (delegate == null) return;
        delegate.afterTextChanged(s);
    }

    public static class NoOpTextWatcher implements TextWatcher {
        public NoOpTextWatcher() {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
