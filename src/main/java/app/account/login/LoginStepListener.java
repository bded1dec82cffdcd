/*
 * Callback told whether a login step succeeded or failed.
 */
package app.account.login;

public interface LoginStepListener {
    void onLoginFailed();

    void onLoginSucceeded();
}
