/*
 * Runs once to read the current token, save it to push settings and, if it is non-empty, pass the
 * holder's callback to StateStore.
 */
package command.worker;

import app.AppHolder;
import com.leaf.data_safe_save.sp.SpManager;
import listener.StateListener;
import app.thread.holder.StateHolder;
import state.StateStore;

public final class ListenerNotifier implements Runnable {
    public final StateListener listener;

    public ListenerNotifier(StateHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        String token = AppHolder.Holder.INSTANCE.tokenSource.getToken();
        StateListener stateListener = this.listener;
        if (stateListener != null) {
            StateHolder stateHolder = (StateHolder) stateListener;
            // Ready is set before the token check, so a null or empty token still marks the store
            // ready but clears the saved token and skips the callback.
            StateStore.ready = true;
            if (token == null || token.length() <= 0) {
                SpManager.getPushSettings().saveToken((String) null);
                return;
            }
            SpManager.getPushSettings().saveToken(token);
            StateStore.onTokenReady(stateHolder.callback);
        }
    }
}
