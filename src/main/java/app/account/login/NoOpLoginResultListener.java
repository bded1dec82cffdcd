/*
 * Result listener whose two callbacks do nothing, for callers that must supply one.
 */
package app.account.login;

public final class NoOpLoginResultListener implements LoginResultListener {
    @Override
    public final void onLoginEnd() {
    }

    @Override
    public final void onLoginFinished(String loginInfo) {
    }
}
