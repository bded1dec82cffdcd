/*
 * Defines the base view callbacks and presenter for the "simple password next time" step shared by
 * login screens. modifyPwdNextTime posts the temporary token, the view's auth random number when
 * present and the view's from-detail parameters. It then maps the response code to the success or
 * failure callbacks. A loading dialog is shown before the request and dismissed in both callbacks.
 * Each callback rechecks the view, because detachView may clear it while the request is in flight.
 */
package com.evmerel.account.base.passport.mvp;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.presenter.BasePresenter;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

public interface BaseLoginContract {

    interface IBaseLoginView extends IBaseView {

        /**
         * isLogout is true only for the 10232 response; a plain success passes false.
         */
        void onSimplePwdNextTimeLoginSuc(boolean isLogout, AccountInfoEx accountInfo);

        /**
         * code is the server's code, or 3 when the request itself failed.
         */
        void onSimplePwdNextTimeLoginFailed(int code);

    }

    abstract class IBaseLoginPresenter extends BasePresenter {

        public static final String TAG = "IPresenter";

        public IBaseLoginView mIBaseLoginView;

		public IBaseLoginPresenter(IBaseLoginView iBaseLoginView) {
            this.mIBaseLoginView = iBaseLoginView;
        }

        @Override
        public void detachView(IBaseView iView) {
            super.detachView(iView);
            this.mIBaseLoginView = null;
        }

        /**
         * 设置下次登录
         *
         * @param tempToken
         */
        public void modifyPwdNextTime(String tempToken) {
            HashMap<String, String> map = new HashMap<>();
            PassportUtils.checkPut(map, "randomNum", tempToken);

            // The random number is added only when a view is attached and returns a non-empty
            // value.
            if (mIBaseLoginView != null && !TextUtils.isEmpty(mIBaseLoginView.getAuthRandomNum())) {
                map.put("authAppRandomNum", mIBaseLoginView.getAuthRandomNum());
            }

            if (mIBaseLoginView != null) {
                mIBaseLoginView.showLoadingDialog("");
                mIBaseLoginView.appendFromDetailParams(map);
            }

            RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.SIMPLE_PWD_NEXTTIME_URL, map, true,
                    new RequestCallBack<DataRsp<AccountInfoEx>>() {
                        @Override
                        public void onFailure(int errorCode, Exception e) {
                            if (mIBaseLoginView != null) {
                                mIBaseLoginView.dismissLoadingDialog();
                                // A failed request is reported with the fixed code 3 rather than
                                // errorCode.
                                mIBaseLoginView.onSimplePwdNextTimeLoginFailed(3);
                            }
                        }

                        @Override
                        public void onResponse(String requestTag, DataRsp<AccountInfoEx> responeBean) {
                            VPLog.d(TAG, "-------modifyPwdNextTime() , responeBean=" + responeBean);
                            if (mIBaseLoginView != null) {
                                mIBaseLoginView.dismissLoadingDialog();
                                // Code 0 shows the message and reports success with isLogout
                                // false. Code 10232 reports success with isLogout true and no
                                // toast. Any other code shows the message and reports failure with
                                // that code. A null response only dismisses the dialog.
                                if (responeBean != null && responeBean.getCode() == 0) {
                                    mIBaseLoginView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                                    mIBaseLoginView.onSimplePwdNextTimeLoginSuc(false, responeBean.getData());
                                } else if (responeBean != null && responeBean.getCode() == 10232) {
                                    mIBaseLoginView.onSimplePwdNextTimeLoginSuc(true, responeBean.getData());
                                } else {
                                    if (responeBean != null) {
                                        mIBaseLoginView.showToast(responeBean.getMsg(), Toast.LENGTH_SHORT);
                                        mIBaseLoginView.onSimplePwdNextTimeLoginFailed(responeBean.getCode());
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
