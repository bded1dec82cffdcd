package app.account.login;

/**
 * Told when a login attempt ends or fully finishes.
 */
public interface LoginResultListener {
    /**
     * 登录结束
     */
    void onLoginEnd();

    /**
     * 登录完成
     *
     * @param loginInfo 登录信息
     */
    void onLoginFinished(String loginInfo);
}
