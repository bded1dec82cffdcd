/*
 * Callback that receives fetched account info, or is told the fetch failed.
 */
package app.account.login;

import com.leaf.account.AccountInfo;

public interface AccountCallback {
    void onAccountGot(AccountInfo accountInfo);

    void onAccountFailed();
}
