/*
 * Turns account-update and account-change events into one-shot login step callbacks. Both listener
 * methods ignore their argument and call dispatchAccountChanged. That method reports the current
 * login state from AccountLogBridge to each registered LoginStepListener, then empties the list.
 */
package app.account.login;

import android.accounts.Account;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class AccountChangeDispatcher implements OnBBKAccountsUpdateListener, OnAccountsChangeListener {
    /**
     * Raw list whose elements must be LoginStepListener, or the cast during dispatch fails.
     */
    public final ArrayList listeners = new ArrayList();

    @Override
    public void onAccountsUpdated(Account[] accountArr) {
        dispatchAccountChanged();
    }

    @Override
    public void onAccountsChanged(String result) {
        dispatchAccountChanged();
    }

    public final void dispatchAccountChanged() {
        // Iterating a copy lets listeners change the list inside their callback.
        ArrayList copiedListeners = new ArrayList();
        copiedListeners.addAll(this.listeners);
        Iterator it = copiedListeners.iterator();
        while (true) {
            boolean accountLogin = it.hasNext();
            if (accountLogin) {
                LoginStepListener listener = (LoginStepListener) it.next();
                // The login state is read again for each listener.
                accountLogin = AccountLogBridge.isLoggedIn();
                if (accountLogin) {
                    listener.onLoginSucceeded();
                } else {
                    listener.onLoginFailed();
                }
            } else {
                break;
            }
        }
        // Removes everything, including listeners added during the callbacks, so a listener must
        // register again to hear the next change.
        this.listeners.removeAll(this.listeners);
    }
}
