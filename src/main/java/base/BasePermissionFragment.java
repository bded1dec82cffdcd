/*
 * Registers a multiple-permission request launcher in onCreate and wraps it in a
 * PermissionHelper.RequestQueue. Each result pops the oldest queued request and passes it to
 * onActivityPermissionResult only when the returned keys match that request's permissions.
 * onCreate also hands the IndexedStore from initFragmentParentListenerForChild to
 * parentListenerHolder, and onDestroy clears it. eventReceiver is registered on the event bus in
 * onViewCreated and unregistered in onDestroyView, each time only when its realReceiver is set.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import app.store.DelegatingStore;
import app.store.IndexedStore;

import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base.utils.eventbus.IQOOEventReceiverAgent;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 该类主要是解决页面中权限请求
 */
public abstract class BasePermissionFragment extends PageSession {

    /**
     * Null until onCreate runs; the launcher callback consumes requests from the head of its
     * requests list.
     */
    public PermissionHelper.RequestQueue permissionRequestQueue;
    /**
     * Registered on the bus only if realReceiver is already non-null when onViewCreated runs.
     */
    public final IQOOEventReceiverAgent eventReceiver = new IQOOEventReceiverAgent(null);
    public final DelegatingStore parentListenerHolder = new DelegatingStore();
    @Override
    @MainThread
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册权限请求
        final ActivityResultCallback<Map<String, Boolean>> callback = new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                final BasePermissionFragment fragment = BasePermissionFragment.this;
                // 取出最早发起的一次请求
                final PermissionHelper.RequestQueue queue = fragment.permissionRequestQueue;
                final ArrayList requests = queue.requests;
                final PermissionHelper.PermissionResult pair;
                // A result that arrives with a null or empty queue is dropped, because pair stays
                // null.
                if (requests != null && requests.size() != 0) {
                    pair = (PermissionHelper.PermissionResult) queue.requests.remove(0);
                } else {
                    pair = null;
                }
                if (pair != null) {
                    final Object[] newKeys = result.keySet().toArray();
                    // 结果与请求的权限一致时才分发
                    if (Arrays.equals(pair.permissions, newKeys)) {
                        fragment.onActivityPermissionResult(pair, result);
                    }
                }
            }
        };
        final RequestMultiplePermissions forResultCaller = new RequestMultiplePermissions();
        // Registration sits in onCreate because AndroidX requires launchers to be registered
        // before the fragment reaches STARTED.
        final ActivityResultLauncher<String[]> launcher = this.registerForActivityResult(forResultCaller, callback);
        permissionRequestQueue = new PermissionHelper.RequestQueue(launcher);

        //注册子部件使用的父级监听
        final IndexedStore fragmentParentListenerForChild = this.initFragmentParentListenerForChild();
        // The default initFragmentParentListenerForChild returns null, so the delegate stays null
        // unless a subclass overrides it.
        parentListenerHolder.delegate = fragmentParentListenerForChild;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        parentListenerHolder.delegate = null;
        super.onDestroy();
    }

    //子部件监听页面级(页面级包含该子部件)结果回调
    public IndexedStore initFragmentParentListenerForChild(){
        // Subclasses override this to supply the store children use; null means no parent
        // listener.
        return null;
    }

    @MainThread
    public abstract void onActivityPermissionResult(PermissionHelper.PermissionResult pair, Map<String, Boolean> result);

    @MainThread
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        final IQOOEventReceiverAgent agent = eventReceiver;
        // Register and unregister use the same realReceiver check, so they pair up only if
        // realReceiver stays set from onViewCreated to onDestroyView.
        if (null != agent.realReceiver) {
            EventBusAgent.getBus().unregister(agent);
        }
    }

    @CallSuper
    @MainThread
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final IQOOEventReceiverAgent agent = eventReceiver;
        if (null != agent.realReceiver) {
            EventBusAgent.getBus().register(agent);
        }
    }
}
