/*
 * Exposes account operations through one object, where each method forwards to a proxy, presenter,
 * AIDL manager or command executor and adds little beyond default arguments and one null check. A
 * shared instance comes from getInstance, and a Context reaches AccountBaseLib.init only through
 * the constructor or init. Listener-based calls either register with a manager and pair with a
 * matching unregister method here, or return an UnRegisterble handle, often the presenter itself,
 * that the caller keeps to cancel.
 */
package com.evmerel.account.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.IAccountIdentifierCallback;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.AidlManagerFactory;
import com.evmerel.account.base.manager.GetOpenidVivoTokenAidlManager;
import com.evmerel.account.base.presenter.AccountBindPhonePresenter;
import com.evmerel.account.base.presenter.AccountFindPwdPresenter;
import com.evmerel.account.base.presenter.AccountRecoveryPresenter;
import com.evmerel.account.base.presenter.FBEAccountInfoPresenter;
import com.evmerel.account.base.presenter.FillNicknamePresenter;
import com.evmerel.account.base.presenter.JumpToChildDetailsPresenter;
import com.evmerel.account.base.presenter.JumpToLogoutPagePresenter;
import com.evmerel.account.base.presenter.ToVivoAccountPresenter;
import com.evmerel.account.base.presenter.ValidateVivoToeknUpdatePresenter;
import com.evmerel.account.base.presenter.VerifyFamilyOrganizerPwdPresenter;
import com.evmerel.account.base.proxy.AccountDeleteProxy;
import com.evmerel.account.base.proxy.AccountFamilyRouterProxy;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.proxy.ChildAccountLoginProxy;
import com.evmerel.account.base.proxy.GetUserInfoProxy;
import com.evmerel.account.base.proxy.PresenterFactory;
import com.evmerel.account.base.proxy.UpdateUserInfoProxy;
import com.evmerel.account.base.proxy.ValidateTokenProxy;
import com.evmerel.account.base.proxy.VerifyPasswordProxy;
import com.evmerel.account.base.utils.AccountIdentifierHelper;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

import java.io.File;
import java.util.HashMap;

/**
 * Instances can also be built directly; the public constructors do not touch the shared instance
 * field.
 */
public class BBKAccountManager {
    public static final String TAG = "BBKAccountManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads; it is public and can also be read or replaced directly.
     */
    public static volatile BBKAccountManager instance;

    /**
     * Initializes the base library only when a context is given; with null the instance is created
     * with nothing initialized, which init can complete later.
     */
    public BBKAccountManager(Context context) {
        if (context != null) {
            AccountBaseLib.init(context);
        }
    }

    /**
     * Leaves library initialization to a later init call.
     */
    public BBKAccountManager() {
    }

    /**
     * Lets an instance made by the no-argument getInstance be initialized afterwards; a null
     * context is ignored silently, and each non-null call passes the context to
     * AccountBaseLib.init again.
     */
    public void init(Context context) {
        if (context != null) {
            AccountBaseLib.init(context);
        }
    }

    /**
     * The first null check skips the lock once the instance exists, and the second stops two
     * threads that both saw null from each building one. The context counts only on the call that
     * creates the instance: if getInstance() ran first, a later getInstance(ctx) returns that
     * object and ctx never reaches AccountBaseLib.init.
     */
    public static BBKAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same locking as the context overload but creates an uninitialized instance; whichever
     * overload runs first decides whether the shared instance was initialized.
     */
    public static BBKAccountManager getInstance() {
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 已不再生效
     */
    @Deprecated
    public static void setSecuritySDKEnable(boolean setSecuritySDKEnable) {
    }

    @Deprecated
    public UnRegisterble isLogin(OnAccountsLoginListener listener) {
        // Returns CommandExecutor's UnRegisterble handle tied to this listener.
        return CommandExecutor.isLogin(listener);
    }

    /**
     * 返回登录用户账号类型
     */
    public String getAccountNameType() {
        return AccountManagerProxy.getInstance().getAccountNameType();
    }

    /**
     * 获取签名key
     */
    @Deprecated
    public String getSignKey() {
        return AccountManagerProxy.getInstance().getSignKey();
    }

    /**
     * 获取最近登录帐号的Openid
     */
    public String getOpenid() {
        return AccountManagerProxy.getInstance().getOpenid();
    }

    /**
     * 获取帐号名
     */
    public String getUserName(boolean refresh) {
        // refresh is passed through unchanged to the proxy.
        return AccountManagerProxy.getInstance().getUserName(refresh);
    }

    /**
     * 获取默认的帐号名
     *
     */
    public String getUserName() {
        // Calls a separate no-argument proxy method rather than getUserName with a fixed refresh
        // flag.
        return AccountManagerProxy.getInstance().getUserName();
    }


    public void removeAccount() {
        AccountManagerProxy.getInstance().removeAccount();
    }

    /**
     * 跳转到账号的登录界面
     *
     * @param activity 当前界面
     * @return 是否跳转成功
     */
    public boolean toVivoAccount(Activity activity) {
        // Passes false for the transition animation, the same as
        // toVivoAccountTranslationAnim(activity, false).
        return ToVivoAccountPresenter.toVivoAccount(activity, false);
    }

    /**
     * 跳转到账号的登录界面
     *
     * @param activity 当前界面
     * @param transitionAnimation 是否使用动画过渡
     * @return 是否跳转成功
     */
    public boolean toVivoAccountTranslationAnim(final Activity activity, boolean transitionAnimation) {
        return ToVivoAccountPresenter.toVivoAccount(activity, transitionAnimation);
    }

    /**
     * 获取邮箱地址
     */
    public String getEmail(boolean refresh) {
        return AccountManagerProxy.getInstance().getEmail(refresh);
    }

    /**
     * 获取邮箱地址
     */
    public String getEmail() {
        // Like getUserName, the no-argument form uses its own proxy method instead of getEmail
        // with a fixed flag.
        return AccountManagerProxy.getInstance().getEmail();
    }


    /**
     * 获取用户手机号
     */
    public String getPhonenum(boolean refresh) {
        return AccountManagerProxy.getInstance().getPhonenum(refresh);
    }

    /**
     * 获取用户手机号
     */
    public String getPhonenum() {
        // Uses the proxy's no-argument getPhonenum, not the refresh overload.
        return AccountManagerProxy.getInstance().getPhonenum();
    }

    /**
     * 获取token
     */
    @Deprecated
    public String getToken() {
        // Returns the same value as getvivoToken, since both read getvivoToken on the proxy.
        return AccountManagerProxy.getInstance().getvivoToken();
    }

    /**
     * 获取token
     */
     public String getvivoToken() {
        return AccountManagerProxy.getInstance().getvivoToken();
    }

     public String getVivoId() {
        return AccountManagerProxy.getInstance().getVivoId();
    }

    /**
     * 获取uuid
     */
     public String getUuid() {
        return AccountManagerProxy.getInstance().getUuid();
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        return AccountManagerProxy.getInstance().isLogin();
    }

    /**
     * 获取帐号的地区码
     */
    public String getAccountRegionCode() {
        return AccountManagerProxy.getInstance().getAccountRegionCode();
    }

    /**
     * @param activity        当前界面
     * @param Openid          用户ID
     * @param requestCode     请求码
     */
    public void accountBindPhone(int requestCode, CharSequence Openid, final Activity activity) {
        // The arguments keep this order (requestCode, Openid, activity) when handed to the
        // presenter.
        AccountBindPhonePresenter.accountBindPhone(requestCode, Openid, activity);
    }

    /**
     * @param activity          界面
     * @param requestCode       请求码
     * @param startTranslucent   是否启动界面采用透明效果
     */
    public void accountFindPwd(int requestCode, boolean startTranslucent, final Activity activity) {
        AccountFindPwdPresenter.accountFindPwd(requestCode, startTranslucent, activity);
    }

    /**
     *
     * @param packageName 当前包名
     * @param fromDetail  登录来源
     * @param loginJumpPage 登录跳转页
     * @param activity  页面当前界面
     */
    public void accountLogin(final String packageName, final String fromDetail, final String loginJumpPage, final Activity activity) {
        // Login runs through AccountManagerProxy, whereas accountLoginForExternalApp goes through
        // the account-change AIDL manager.
        AccountManagerProxy.getInstance().login(packageName, fromDetail, loginJumpPage, activity);
    }

    /**
     * 给外部APP提供的登录入口
     *
     * @param userName  用户登录帐号
     * @param pwd       用户登录密码
     * @param packageName 当前包名
     * @param activity  当前界面
     */
    public void accountLoginForExternalApp(final String userName, final String pwd, final String packageName, final Activity
            activity) {
        // The user name and password are handed straight to the AIDL manager; this class keeps no
        // copy.
        AidlManagerFactory.getAccountChangeAidlManager().accountLoginForExternalApp(userName, pwd, packageName, activity);
    }

    /**
     * @param callback    账号信息回调
     */
    @Deprecated
    public void getAccountData(final OnAccountDataListener callback) {
        // Uses the GetOpenidVivoTokenAidlManager singleton; unRegisterOnAccountDataListener takes
        // no listener argument and calls removeListener on that same singleton.
        GetOpenidVivoTokenAidlManager.getInstance().getAccountData(callback);
    }

    /**
     * @param forceFlush   是否刷新缓存数据
     * @param packageName 当前APP包名
     * @param activity    当前界面
     * */
    public void getAccountInfoForExternalApp(boolean forceFlush, String packageName, final Activity activity) {
        // Both getAccountInfoForExternalApp overloads and getAccountInfoRemote go to the same
        // account-info AIDL manager, where registeonAccountInfoRemouteResultListeners also adds
        // its listeners.
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoForExternalApp(forceFlush, packageName, activity);
    }

    /**
     *
     * @param forceFlush 是否刷新缓存数据
     * @param activity  当前界面
     */
    @Deprecated
    public void getAccountInfoRemote(boolean forceFlush, final Activity activity) {
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoRemote(forceFlush, activity);
    }

    /**
     * 获取子帐号信息
     *
     * @param listener 获取结果
     */
    public void getChildAccountInfo(OnGetChildAccountInfoListener listener) {
        // Delegates to CommandExecutor and, unlike getNickNameRealTime, returns no handle to the
        // caller.
        CommandExecutor.getChildAccountInfo(listener);
    }

    /**
     * 注册账号信息结果回调
     */
    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener
                                                                   listener) {
        // Goes to the same account-info manager as the fetch methods; pair it with
        // unRegistonAccountInfoRemouteResultListeners.
        AidlManagerFactory.getAccountInfoAidlManager().registeonAccountInfoRemouteResultListeners(listener);
    }

    /**
     * 注册帐号变更
     */
    public void registeOnAccountsChangeListeners(
            OnAccountsChangeListener listener) {
        // Registration and removal reach the same manager from AidlManagerFactory, so each
        // register call pairs with unRegistOnAccountsChangeListeners.
        AidlManagerFactory.getAccountChangeAidlManager().registerOnAccountsChangeListeners(listener);
    }

    /**
     * 取消注册帐号变更
     */
    public void unRegistOnAccountsChangeListeners(
            OnAccountsChangeListener listener) {
        AidlManagerFactory.getAccountChangeAidlManager().unRegisterOnAccountsChangeListeners(listener);
    }

    /**
     * 取消注册账号信息结果回调
     */
    @Deprecated
    public void unRegistonAccountInfoRemouteResultListeners(
            OnAccountInfoRemouteResultListener listeners) {
        AidlManagerFactory.getAccountInfoAidlManager().unRegistonAccountInfoRemouteResultListeners(listeners);
    }

    /**
     * 取消账号数据回调
     */
    @Deprecated
    public void unRegisterOnAccountDataListener() {
        GetOpenidVivoTokenAidlManager.getInstance().removeListener();
    }

    public void verifyPasswordInfo(Activity activity, String callerName, int type, Boolean intvalue, String structName, String clientToken, String clientValues) {
        // The three void overloads of verifyPasswordInfo go to the verify-password AIDL manager,
        // where registeOnPasswordInfoVerifyListener also adds listeners; the overloads that take a
        // password go through VerifyPasswordProxy and return a handle instead.
        AidlManagerFactory.getVerifyPwdAidlManager().verifyPasswordInfo(activity, callerName, type, intvalue, structName, clientToken, clientValues);
    }

    public void verifyPasswordInfo(Activity activity, String callerName, Boolean intvalue, String structName, String clientToken, String clientValues, HashMap<String, String> params) {
        // Differs from the previous overload by taking an extra params map in place of the int
        // type.
        AidlManagerFactory.getVerifyPwdAidlManager().verifyPasswordInfo(activity, callerName, intvalue, structName, clientToken, clientValues, params);
    }

    public void verifyPasswordInfo(final int requestCode, String packageName, Activity activity, CharSequence loginAccount) {
        // Takes requestCode first and the account to verify last, passed through in that order.
        AidlManagerFactory.getVerifyPwdAidlManager().verifyPasswordInfo(requestCode, packageName, activity, loginAccount);
    }

    /**
     * 注册密码返回监听
     */
    public void registeOnPasswordInfoVerifyListener(
            OnPasswordInfoVerifyListener listener) {
        // Pairs with unRegistOnPasswordInfoVerifyListener on the same manager.
        AidlManagerFactory.getVerifyPwdAidlManager().registeOnPasswordInfoVerifyListener(listener);
    }

    /**
     * 解绑定
     */
    public void unRegistOnPasswordInfoVerifyListener(
            OnPasswordInfoVerifyListener listener) {
        AidlManagerFactory.getVerifyPwdAidlManager().unRegistOnPasswordInfoVerifyListener(listener);
    }

    /**
     * 子账号登录
     *
     * @param childAccount 子帐号
     */
    public void childAccountLogin(String childAccount, Context context) {
        // A new proxy is built on every call, so this class keeps nothing between child logins.
        new ChildAccountLoginProxy().childAccountLogin(childAccount, context);
    }

    public void jumpToChildDetailsPage(Activity activity, String childAccount) {
        JumpToChildDetailsPresenter.jumpToDetails(activity, childAccount);
    }

    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        // Defaults enableEdit to false.
        registBBKAccountsUpdateListener(listener, false);
    }

    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener,  boolean enableEdit) {
        // Registration and removal share the AccountLoginProxy singleton.
        AccountLoginProxy.getInstance().registBBKAccountsUpdateListener(listener, enableEdit);
    }

    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLoginProxy.getInstance().unRegistBBKAccountsUpdateListener(listener);
    }

    public void jumpToLogoutPage(Activity activity) {
        JumpToLogoutPagePresenter.jumpToLogout(activity);
    }

    public UnRegisterble getNickNameRealTime(OnNickNameRealTimeListener listener, Context context) {
        // Returns CommandExecutor's handle; the context travels with the listener.
        return CommandExecutor.getNickNameRealTime(listener, context);
    }

    /**
     *
     * @param forceUpdateOpentoken 刷新opentoken
     * @param activity 调用的类所在的Activity
     * @param scope 获取权限
     * @param onOpentokenResultListener 结果回调
     */
    public UnRegisterble getAccountInfoForOpentoken(boolean forceUpdateOpentoken,
            Activity activity, String scope, final OnOpentokenResultListener onOpentokenResultListener) {

        // The presenter is fetched from the factory, started, and then returned as the
        // UnRegisterble handle, so the caller cancels the same object doing the work.
        AbsSysAppOpenTokenPresenter presenter = PresenterFactory.getSysAppOpenTokenPresenter();
        presenter.getOpenToken(forceUpdateOpentoken, activity, scope, onOpentokenResultListener);
        return presenter;
    }

    /**
     *
     * @param forceUpdateOpentoken 刷新opentoken
     * @param onOpentokenResultListener 结果回调
     */
    @Deprecated
    public UnRegisterble getAccountInfoForOpentoken(boolean forceUpdateOpentoken,
            Activity activity, final OnOpentokenResultListener onOpentokenResultListener) {

        AbsSysAppOpenTokenPresenter presenter = PresenterFactory.getSysAppOpenTokenPresenter();

        // Same as the scoped overload with scope null.
        presenter.getOpenToken(forceUpdateOpentoken, activity, null, onOpentokenResultListener);
        return presenter;
    }

    public UnRegisterble getAccountInfoForResult(boolean forceFlush, Activity activity, OnAccountInfoResultListener listener, String... scope) {
        // 目前这里不需要scope
        final AbsAccountInfoResultPresenter presenter = PresenterFactory.getAccountInfoPresenter();
        // Only forceFlush, activity and listener reach the presenter, so any number of scope
        // values leads to the same call.
        presenter.getAccountInfoForResult(forceFlush, activity, listener);
        return presenter;
    }

    @Deprecated
    public UnRegisterble getAccountPhoto(OnAccountPhotoDataListener listener) {
        AbsGetAccountPhotoPresenter presenter = PresenterFactory.getAccountPhotoPresenter();
        // When the factory gives null, no request starts and the caller receives null as the
        // handle.
        if (presenter != null) {
            presenter.getAccountPhoto(listener);
        }
        return presenter;
    }

    public UnRegisterble uploadUserAvatar(String openId, File avatar, OnUserAvatarUploadListener listener) {
        AbsUploadUserAvatarPresenter presenter = PresenterFactory.getUploadUserAvatarPresenter();
        // The open id, avatar file and listener go to the presenter, which is returned as the
        // handle.
        presenter.uploadUserAvatar(openId, avatar, listener);
        return presenter;
    }

    public void jumpToChildBindPhone(Context context, int role, String childOpenid, String childVivoId, String childNickName, String spaceId,
                                     boolean hasChildSpace, int requestCode) {
        // Each family-route method builds a fresh AccountFamilyRouterProxy and passes role and
        // requestCode through unchanged.
        new AccountFamilyRouterProxy().jumpToChildBindPhone(context, role, childOpenid, childVivoId, childNickName, spaceId, hasChildSpace, requestCode);
    }

    public void jumpToDeleteChildAccount(Context context, int role, String childOpenid, String childVivoId, String spaceId, int requestCode) {
        new AccountFamilyRouterProxy().jumpToDeleteChildAccount(context, role, childOpenid, childVivoId, spaceId, requestCode);
    }

    public void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode) {
        new AccountFamilyRouterProxy().jumpToCreateChildAccountActivity(context,role, deviceInfo, requestCode);
    }

    public void jumpToFamilyListActivity(Context context, int role) {
        new AccountFamilyRouterProxy().jumpToFamilyListActivity(context, role);
    }

    public void deleteAccountForResult(Activity activity, int requestCode) {
        // A new proxy per call; the requestCode is passed on with the activity.
        new AccountDeleteProxy().deleteAccountForResult(activity, requestCode);
    }

    public void childAutoLogin(OnChildAutoLoginListener listener) {
        // Returns nothing, so the result reaches the caller only through the listener.
        CommandExecutor.childAutoLogin(listener);
    }

    /**
     * 校验token
     * @param openId    账号的openId
     * @param openToken 账号的openToken
     * @param packageName 当前APP包名
     * @param activity  自身界面
     * @param listener  回调
     */
    public UnRegisterble validateToken(String openId, String openToken, String packageName, Activity activity, OnUserInfoReceiveListener listener) {
        // A new ValidateTokenProxy per call, whose handle is returned.
        return new ValidateTokenProxy().validateToken(openId, openToken, packageName, activity, listener);
    }
    /**
     * 校验token
     * @param openId    账号的openId
     * @param openToken 账号的openToken
     * @param activity  自身界面
     * @param listener  回调
     */
    public UnRegisterble validateToken(String openId, String openToken, Activity activity, OnUserInfoReceiveListener listener) {
        // Passes null as packageName; otherwise the same as the five-argument overload.
        return new ValidateTokenProxy().validateToken(openId, openToken, null, activity, listener);
    }

    /**
     * 获取用户信息
     * @param openId    账号的openId
     * @param openToken 账号的openToken
     * @param listener  回调
     */
    public UnRegisterble getUserInfo(String openId, String openToken, OnUserInfoReceiveListener listener) {
        // Fills apiId with 2 and daystamp with 0 before delegating to the full overload.
        return getUserInfo(openId, openToken, 2, 0, listener);
    }

    /**
     * 获取用户信息
     * @param openId    账号的openId
     * @param openToken 账号的openToken
     * @param listener  回调
     */
    public UnRegisterble getUserInfo(String openId,  String openToken,int apiId, int daystamp, OnUserInfoReceiveListener listener) {
        return new GetUserInfoProxy().getUserInfo(openId, openToken, apiId,daystamp, listener);
    }

    /**
     * 获取缓存的userinfo数据
     * @param openId    账号的openId
     * @param openToken 账号的openToken
     */
    public Bundle getCachedUserInfo(String openId, String openToken, int apiId,int daystamp, String[] scopes) {
        // Passes a null listener to the six-argument overload and returns its Bundle directly.
        return getCachedUserInfo(openId, openToken, apiId, daystamp, scopes, null);
    }

    /**
     * 获取缓存的userinfo数据
     * @param openId    账号的openId
     * @param openToken 账号的openToken
     * @param listener  回调
     */
    public Bundle getCachedUserInfo(String openId, String openToken, int apiId, int daystamp, String[] scopes, OnUserInfoReceiveListener listener) {
        // A new GetUserInfoProxy per call; the Bundle is returned directly, and the listener, when
        // given, is handed along as well.
        return new GetUserInfoProxy().getCachedUserInfo(openId, openToken, apiId,daystamp, scopes, listener);
    }

    /**
     * 更新用户信息
     *
     * @param openId    账号的openId
     * @param map       要更新的字段
     */
    public UnRegisterble updateUserInfo(String openId, HashMap<String, String> map, OnUserInfoUpdateListener listener) {
        // The map holds the fields to change, keyed by field name, and is passed as is.
        return new UpdateUserInfoProxy().updateUserInfo(openId, map, listener);
    }

    /*
     * 密码验证
     * @param pwd       用户密码
     * @param callback  验证结果
     */
    public UnRegisterble verifyPasswordInfo(String pwd, OnPasswordInfoVerifyListener callback) {
        // Resolves to the packageName overload with null, which calls VerifyPasswordProxy with the
        // remove-account flag false.
        return verifyPasswordInfo(null, pwd, callback);
    }

    /**
     * 密码验证
     *
     * @param packageName 当前APP包名
     * @param pwd         用户密码
     * @param callback    验证结果
     */
    @Deprecated
    public UnRegisterble verifyPasswordInfo(String packageName, String pwd, final OnPasswordInfoVerifyListener callback) {
        // The third argument separates an ordinary check (false) from the account-removal check
        // (true); the proxy returns the handle.
        return new VerifyPasswordProxy().getPasswordPresenter(packageName, pwd, false, callback);
    }

    /**
     * 删除帐号时的密码验证
     * @param pwd         用户密码
     * @param callback    验证结果
     */
    public UnRegisterble verifyPasswordInfoForRemoveAccount(String pwd, final OnPasswordInfoVerifyListener callback) {
        // Same proxy call as the ordinary check, but with null packageName and the remove-account
        // flag true.
        return new VerifyPasswordProxy().getPasswordPresenter(null, pwd, true, callback);
    }

    /**
     * 获取sk
     */
    public String getSk() { return AccountManagerProxy.getInstance().getSk();}

    public UnRegisterble getRetrievedInfo(OnRetrievedInfoListener callback) {
        // The presenter from the factory is started and returned as the handle, like the
        // open-token calls.
        AbsRetrievedInfoPresenter absRetrievedInfoPresenter = PresenterFactory.getRetrievedInfoPresenter();
        absRetrievedInfoPresenter.retrievedAccount(callback);
        return absRetrievedInfoPresenter;
    }

    /**
     * 获取支持FBE的帐号Openid
     */
    public String getSupportFbeOpenid(){ return new FBEAccountInfoPresenter().getOpenid(); }

    public void verifyFamilyOrganizerPwd(Activity activity, int requestCode, boolean outActivity) {
        // Passes outActivity through with the activity and requestCode.
        VerifyFamilyOrganizerPwdPresenter.verifyPassword(activity, requestCode, outActivity);
    }

    public UnRegisterble getOpenToken(boolean forceFlush, Activity activity, OnAccountInfoRemouteResultListener listener) {
        // Returns CommandExecutor's handle for this listener.
        return CommandExecutor.getOpenToken(forceFlush, activity, listener);
    }

    public UnRegisterble getOpenTokenOversea(boolean forceFlush, String regionCode, Activity activity, OnAccountInfoRemouteResultListener listener) {
        // Differs from getOpenToken only in also passing regionCode.
        return CommandExecutor.getOpenTokenOversea(forceFlush, regionCode, activity, listener);
    }

    public boolean removeRecoveryAccount() {
        // Each recovery method builds its own AccountRecoveryPresenter instance.
        return new AccountRecoveryPresenter().removeRecoveryAccount();
    }

    public Bundle getRecoveryAccount() {
        return new AccountRecoveryPresenter().getAccountRecovery();
    }

    public void getAccountInfoForExternalApp(boolean forceFlush, Activity activity) {
        // Two-argument form without packageName; routes to the same manager as the three-argument
        // overload.
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoForExternalApp(forceFlush, activity);
    }

    public Bundle getSetupActiveAccount() {
        return new AccountRecoveryPresenter().getSetupActiveAccount();
    }

    public int getVersion() {
        // Read from AccountUtils on each call.
        return AccountUtils.getAccountVersion();
    }

    public void registerVivoTokenUpdateListener(final OnVivoTokenUpdateListener onVivoTokenUpdateListener){
        // Register and unregister share the ValidateVivoToeknUpdatePresenter singleton.
        ValidateVivoToeknUpdatePresenter.getInstance().registerTokenUpdateListener(onVivoTokenUpdateListener);
    }

    public void unRegisterVivoTokenUpdateListener(final OnVivoTokenUpdateListener onVivoTokenUpdateListener){
        ValidateVivoToeknUpdatePresenter.getInstance().unRegisterTokenUpdateListener(onVivoTokenUpdateListener);
    }

    public void registerIdentifierCallback(IAccountIdentifierCallback callback) {
        // A null callback is only logged as a warning and the helper is not called, so whatever it
        // held before is left as is.
        if (callback != null) {
            VALog.d(TAG, "register account identifier callback.");
            AccountIdentifierHelper.getInstance().registerIdentifierCallback(callback);
        } else {
            VALog.w(TAG, "register account identifier callback failed! check null.");
        }
    }

    public void unregisterIdentifierCallback() {
        // The helper is called before the log line, and no callback argument is needed.
        AccountIdentifierHelper.getInstance().unregisterIdentifierCallback();
        VALog.d(TAG, "unregister account identifier callback.");
    }


    public boolean toFillNickname(final Activity activity, String nickname, String type, int requestCode) {
        // A new FillNicknamePresenter per call; returns the boolean from startNicknameActivity.
        return new FillNicknamePresenter().startNicknameActivity(activity, nickname, type, requestCode);
    }

    public void isOpenNicknameActivity(String openId, String openToken, OnNicknameConfigListener listener) {
        // Returns nothing; the nickname configuration reaches the caller only through the
        // listener.
        new FillNicknamePresenter().getNicknameConfig(openId, openToken, listener);
    }
}
