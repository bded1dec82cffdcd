/*
 * Callback that receives the token obtained for an account.
 */
package app.account.login;

import com.leaf.account.AccountInfo;

public interface TokenCallback {
    void onTokenGot(AccountInfo accountInfo, String token);
}
