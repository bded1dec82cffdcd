/*
 * Push callback that stores the token string it is handed in the push settings, then refreshes
 * StateStore with the given context; the other two callbacks have empty bodies.
 */
package com.leaf.push;

import android.content.Context;

import com.leaf.data_safe_save.sp.SpManager;

import od.b_2;

import state.StateStore;

public class PushMessageReceiverImpl extends b_2 {

    @Override
    public final void h(Context context, String msg) {
        SpManager.getPushSettings().setPushToken(msg);
        StateStore.refresh(context);
    }

    @Override
    public final void a() {
    }

    @Override
    public final void d() {
    }
}
