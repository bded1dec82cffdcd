/*
 * Adds login gating, a runtime-permission launcher, event-bus registration and a parent/child data
 * store on top of the lifecycle logging base. onCreate registers the permission launcher and puts
 * the store from initFragmentParentListenerForChild behind a delegating agent that child fragments
 * read; onDestroy detaches it again. The receiver from initReceiver is wrapped once, when the
 * object is built, and is registered with the bus only between onViewCreated and onDestroyView.
 * Data meant for the parent goes through the store given to setParentFragmentListener and is keyed
 * by an int reason.
 */
package com.leaf.base_app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.account.login.LoginTokenManager;
import app.account.login.LoginResultListener;
import app.store.DelegatingStore;
import app.store.IndexedStore;

import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base.utils.eventbus.IQOOEventReceiverAgent;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;

import lifecycle.ActivityUtils;

import java.util.Arrays;
import java.util.Map;

public abstract class BaseActionFragment extends BaseLogFragment {
    private PermissionHelper.LauncherHelper mLauncherHelper;
    private IndexedStore mParentFragmentListener;
    /**
     * initReceiver runs while this base class is being constructed, so a subclass override runs
     * before the subclass's own fields are initialized and must not rely on them.
     */
    private final IQOOEventReceiverAgent receiverAgent = new IQOOEventReceiverAgent(initReceiver());

    private final DelegatingStore mParentFragmentListenerAgent = new DelegatingStore();

    /**
     * Same as checkLogin(true, null): it starts the login flow when no valid token exists and does
     * not report the outcome back.
     */
    public boolean checkLogin() {
        return checkLogin(true, null);
    }

    public boolean checkLogin(boolean gotoLogin) {
        return checkLogin(gotoLogin, null);
    }

    //return false if not login
    public boolean checkLogin(boolean gotoLogin, LoginResultListener listener) {
        //返回false时，阻塞之前正常需要执行的逻辑，根据需要退出这一次逻辑的执行
        if (LoginTokenManager.hasValidToken()) {
            return true;
        } else {
            //需要登录的时候走登录流程
            if (gotoLogin && !ActivityUtils.isFragmentFinishing(this)) {
                // The caller's listener is wrapped, so a null listener is allowed; the wrapper
                // then ignores both login callbacks.
                ForwardingLoginCallback forwardingCallback = new ForwardingLoginCallback(listener);
                LoginTokenManager.getToken(getActivity(), forwardingCallback);
            }
            // Returns false even when the login flow was just started, because the outcome only
            // arrives later through the listener. Callers should abandon the current action on
            // false.
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate, while the fragment is still being created, as
        // AndroidX requires. Each result consumes the oldest pending request as a first-in,
        // first-out queue. The callback fires only if that request's permission array equals the
        // result keys element by element and in order. Otherwise the request is still removed, but
        // no callback is made.
        ActivityResultLauncher<String[]> launcher = registerForActivityResult(new RequestMultiplePermissions(),
            result -> {
                // 取出最早的待处理请求，权限一致时才回调
                PermissionHelper.PermissionResult field = mLauncherHelper.pending == null || mLauncherHelper.pending.isEmpty() ?
                        null : (PermissionHelper.PermissionResult) mLauncherHelper.pending.remove(0);
                if (field != null) {
                    if (Arrays.equals(field.permissions, result.keySet().toArray())) {
                        onActivityPermissionResult(field, result);
                    }
                }
            });
        // The callback above reads mLauncherHelper only when a result arrives, so creating the
        // helper after registration is enough.
        mLauncherHelper = new PermissionHelper.LauncherHelper(launcher);
        // The agent object returned by getParentFragmentListenerAgent stays the same for the
        // fragment's whole life; only its delegate changes here and in onDestroy.
        mParentFragmentListenerAgent.delegate = initFragmentParentListenerForChild();
    }

    public abstract void onActivityPermissionResult(PermissionHelper.PermissionResult result,
                     Map<String, Boolean> hasPermissionMap);

    public final void finish(int resultCode, Intent data) {
        Activity activity = getActivity();
        // The result is set and the activity finished only when it is not already finishing, so a
        // second call does nothing.
        if (!ActivityUtils.isActivityFinishing(activity)) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    public final void finish() {
        ActivityUtils.finishActivity(getActivity());
    }

    public IQOOEventReceiver initReceiver() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration depends on a non-null receiver, and onDestroyView applies the same test, so
        // each view lifetime gets one matching register/unregister pair.
        if (receiverAgent.realReceiver != null) {
            EventBusAgent.getBus().register(receiverAgent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiverAgent.realReceiver != null) {
            EventBusAgent.getBus().unregister(receiverAgent);
        }
    }

    /**
     * 获取父界面设置的监听器,获得Agent对象后应该即时使用,子界面缓存父监听器Agent可能引起异常
     */
    public IndexedStore getParentFragmentListenerAgent() {
        return mParentFragmentListenerAgent;
    }

    public void updateParentData(Object data, int reason) {
        // Without a parent store the update is dropped without notice; with one, the data is
        // written under the reason key.
        if (mParentFragmentListener != null) {
            mParentFragmentListener.set(reason, data);
        }
    }

    public Object getParentData(int reason) {
        // Returns null both when no parent store is set and when the store has nothing for that
        // reason.
        return mParentFragmentListener != null ? mParentFragmentListener.get(reason) : null;
    }

    //设置来自外部的监听器,子类应该慎重修改本方法
    public void setParentFragmentListener(IndexedStore parentFragmentStore) {
        mParentFragmentListener = parentFragmentStore;
    }

    public PermissionHelper.LauncherHelper getLauncherHelper() {
        return mLauncherHelper;
    }

    @Override
    public void onDestroy() {
        // Detaches this fragment's child-facing store from the agent before destruction, so
        // children that still hold the agent no longer reach it.
        mParentFragmentListenerAgent.delegate = null;
        super.onDestroy();
    }

    /**
     * 初始化提供给子fragment的监听器
     */
    public IndexedStore initFragmentParentListenerForChild() {
        return null;
    }

}
