/*
 * Login listener that passes onLoginEnd and onLoginFinished on to delegate only when delegate is
 * non-null. onLoginFinished first throws for a null tokenInfo through Intrinsics, before anything
 * is forwarded.
 */
package app.prize;

import kotlin.jvm.internal.Intrinsics;
import app.account.login.LoginResultListener;

public final class ForwardingCallback implements LoginResultListener {
  public final LoginResultListener delegate = null;

  @Override
  public final void onLoginEnd() {
    LoginResultListener listener = this.delegate;
    if (listener != null) {
      listener.onLoginEnd();
    }
  }

    @Override
    public final void onLoginFinished(String tokenInfo) {
    Intrinsics.checkNotNullParameter(tokenInfo, "tokenInfo");
    LoginResultListener listener = this.delegate;
    if (listener != null) {
      listener.onLoginFinished(tokenInfo);
    }
  }
}
