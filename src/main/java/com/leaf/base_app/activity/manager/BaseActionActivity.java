/*
 * Adds task posting, Back-key handling and event-bus wiring on top of the lifecycle activity. post
 * and postDelayed queue work on the main handler of a holder that is created on first use, and
 * onDestroy drops whatever is still pending on that holder's main and worker handlers.
 * dispatchKeyEvent tracks whether a key is down, and onKeyUp reads that flag to decide whether
 * consumeBackKeyUp gets the Back release.
 */
package com.leaf.base_app.activity.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base.utils.eventbus.IQOOEventReceiverAgent;

import app.lifecycle.RemovingDispatcher;
import app.text.IntentExtras;
import app.text.ThreadUtils;

import java.util.ArrayList;

/**
 * 基本Activity的实现。<br/>
 */
public abstract class BaseActionActivity extends BaseLifeActivity {
    /**
     * 用于post任务的Handler。
     */
    public ThreadUtils.HandlerHolder actionHandlers;
    /**
     * Handler on the shared work thread, created by the fragments on first use.
     */
    public ThreadUtils.HandlerPair workHandlers;
    /**
     * EventBus的接收者。
     */
    public final IQOOEventReceiverAgent eventReceiverAgent = new IQOOEventReceiverAgent(createEventReceiver());
    /**
     * 是否有按键处于按下状态。
     */
    public boolean backKeyPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        long mCreateT = System.currentTimeMillis();

        Intent intent = getIntent();
        if(intent != null){
            IntentExtras.getStringExtraSafe(intent, "event_tag");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token matches every pending callback and message; if nothing was ever posted, the
        // holder is null and this is skipped.
        ThreadUtils.HandlerHolder handlerHolder = actionHandlers;
        if(handlerHolder != null){
            Handler thandler = handlerHolder.mainHandler;
            if(thandler != null){
                thandler.removeCallbacksAndMessages(null);
            }
            Handler wHandler = handlerHolder.workerHandler;
            if(wHandler != null){
                wHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Called from the BaseLifeActivity field initializer, so addLifecycleListener cannot be used
     * here: the callbacks field it reads is still null at that point.
     */
    @Override
    public final RemovingDispatcher createLifecycleRegistry() {
        RemovingDispatcher registry = super.createLifecycleRegistry();
        ActivityEventBusCallbacks eventBusCallbacks = new ActivityEventBusCallbacks(this);
        // 此时字段尚未赋值，直接注册到新建的分发器上
        ArrayList<Application.ActivityLifecycleCallbacks> registered = registry.callbacks;
        if (registered != null) {
            registered.add(eventBusCallbacks);
        }
        return registry;
    }

    public final void post(Runnable r) {
        // When mainHandler is null the runnable is not queued and no error is raised.
        if (actionHandlers == null) {
            actionHandlers = new ThreadUtils.HandlerHolder();
        }
        if (actionHandlers != null && actionHandlers.mainHandler != null) {
            actionHandlers.mainHandler.post(r);
        }
    }

    public final void postDelayed(Runnable r, long delayMillis) {
        if (actionHandlers == null) {
            actionHandlers = new ThreadUtils.HandlerHolder();
        }
        if (actionHandlers != null && actionHandlers.mainHandler != null) {
            actionHandlers.mainHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * 创建事件接收者，具体Activity实现。<br/>
     *
     * @return 事件接收者
     */
    public IQOOEventReceiver createEventReceiver() {

        // Runs from a field initializer during construction, before subclass fields are set, so an
        // override must not rely on those fields.
        return null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            backKeyPressed = true;
        }
        boolean dispatched = super.dispatchKeyEvent(event);
        // Cleared only after super has dispatched, since super may call onKeyUp for this event and
        // onKeyUp needs the flag still set.
        if (KeyEvent.ACTION_UP == event.getAction()) {
            backKeyPressed = false;
        }
        return dispatched;
    }

    /**
     * 按键事件。<br/>
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean dispatched = super.onKeyDown(keyCode, event);
        // Only an event the superclass leaves unhandled is checked for a Back ACTION_DOWN.
        if (dispatched) {
            return true;
        }

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (KeyEvent.ACTION_DOWN == event.getAction()) {
                onBackKeyPressed();
                return false;
            }
        }
        return dispatched;
    }

    /**
     * 按键抬起事件。<br/>
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (backKeyPressed) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    // Returning true keeps the Back release from reaching the superclass onKeyUp.
                    if (consumeBackKeyUp()) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public abstract void onBackKeyPressed();

    public abstract boolean consumeBackKeyUp();

}
