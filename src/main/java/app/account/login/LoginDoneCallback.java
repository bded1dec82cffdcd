/*
 * Callback with a single method, fired when the stored token check ends.
 */
package app.account.login;

/**
 * Told once the check of the stored login token is over, whatever its result.
 */
public interface LoginDoneCallback {
    void onTokenChecked();
}
