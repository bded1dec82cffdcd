/*
 * Extends the base login contract for screens that also offer third-party authorization icons.
 * showAuthIcon turns a switch response into icon visibility. A main switch of "off" hides every
 * icon. Otherwise each listed type is shown only if its app is installed and its own switch is
 * "on", and the icon area as a whole is shown only when at least one type qualifies.
 * doOAuthRequest shows a waiting dialog and builds the request parameters. The view reference is
 * cleared on detach, so every use checks it for null.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.AuthLoginSwitchRspBean;
import com.evmerel.account.base.passport.utils.FunctionUtils;

import java.util.HashMap;

public class BaseAuthLoginContract {

    public interface IBaseAuthLoginView extends BaseLoginContract.IBaseLoginView {
        void startAuthLoginActivity(String pkgName, int type);
        void displayAuthIconByType(int type, boolean isShow);
        void displayAllAuthIcon(boolean isShow);

        void oAuthLoginSuccess(AccountInfoEx accountInfos);
    }

    public abstract static class IBaseAuthLoginPresenter extends BaseLoginContract.IBaseLoginPresenter {

        /**
         * This is a second reference to the same view the parent holds, typed for the
         * auth-specific calls.
         */
        public IBaseAuthLoginView mBaseAuthLoginView;

        public int mClickLoginBtnType;

        public IBaseAuthLoginPresenter(IBaseAuthLoginView iBaseAuthLoginView) {
            super(iBaseAuthLoginView);
            this.mBaseAuthLoginView = iBaseAuthLoginView;
        }

        /**
         * Both this reference and the parent's are cleared, since each class holds its own copy of
         * the view.
         */
        @Override
        public void detachView(IBaseView iBaseView) {
            super.detachView(iBaseView);
            this.mBaseAuthLoginView = null;
        }

        public void showAuthIcon(AuthLoginSwitchRspBean authLoginSwitchRspBean) {
            if (authLoginSwitchRspBean != null) {
                // A main switch of exactly "off" hides all icons; any other value, including null,
                // falls through to the per-type checks.
                if ("off".equals(authLoginSwitchRspBean.getMainSwitch())) {
                    if (mBaseAuthLoginView != null) {
                        mBaseAuthLoginView.displayAllAuthIcon(false);
                    }
                } else {
                    if (mBaseAuthLoginView != null) {
                        boolean hasAuthOn = false;
                        // For example, with two entries where only the first is installed and
                        // "on", the first icon is shown, the second hidden, and the whole area
                        // shown.
                        for (AuthLoginSwitchRspBean.AuthSwitchListBean authSwitchListBean : authLoginSwitchRspBean.getAuthLoginSwitchListBeans()) {
                            boolean isCurAppInstalled = FunctionUtils.isOAuthAppInstalled(authSwitchListBean.getAuthAppType());
                            boolean isOn = isCurAppInstalled && "on".equals(authSwitchListBean.getSwitch());
                            if (isOn) {
                                hasAuthOn = true;
                            }
                            mBaseAuthLoginView.displayAuthIconByType(authSwitchListBean.getAuthAppType(), isOn);
                        }
                        // 没有任何已安装且开启的认证方式时，隐藏全部图标
                        mBaseAuthLoginView.displayAllAuthIcon(hasAuthOn);
                    }
                }
            }
        }

        public void doOAuthRequest(String pkgName, int type) {
            if (mBaseAuthLoginView != null) {
                mBaseAuthLoginView.showLoadingDialog(mContext.getString(R.string.accountsdk_oauth_login_wait), false);
            }
            // The type is sent as its decimal string, and the view may add its from-detail entries
            // to the same map.
            HashMap<String, String> commMap = new HashMap<>();
            commMap.put("authAppCode", pkgName);
            commMap.put("authAppType", String.valueOf(type));
            if (mBaseAuthLoginView != null) {
                mBaseAuthLoginView.appendFromDetailParams(commMap);
            }
        }

        public abstract void reportAuthLoginClick(boolean isShow, String type);
    }
}
