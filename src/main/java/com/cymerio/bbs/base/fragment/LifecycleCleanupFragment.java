/*
 * On destroy, before the superclass teardown, passes this fragment to ForumApi.setHttpClients,
 * nulls the WeChatShareHelper api and its static instance, and nulls InstanceHolder.instance; the
 * method is final, so subclasses cannot bypass it.
 */
package com.cymerio.bbs.base.fragment;

import com.cymerio.bbs.utils.InstanceHolder;
import com.cymerio.bbs.utils.WeChatShareHelper;

import app.api.ForumApi;
import base.DataArgFragment;

/**
 * 在销毁时清理全局引用
 */
public abstract class LifecycleCleanupFragment<D> extends DataArgFragment<D> {

    @Override
    public final void onDestroy() {
        ForumApi.setHttpClients(this);
        WeChatShareHelper helper = WeChatShareHelper.instance;
        if (helper != null) {
            helper.api = null;
            WeChatShareHelper.instance = null;
        }
        InstanceHolder instance = InstanceHolder.instance;
        if (instance != null) {
            InstanceHolder.instance = null;
        }
        //
        super.onDestroy();
    }
}
