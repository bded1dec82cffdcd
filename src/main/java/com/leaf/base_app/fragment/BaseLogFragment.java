/*
 * Wraps the fragment lifecycle so that each step can be logged and the visibility-related steps
 * are reported to the Sensors Analytics fragment tracker. Most overrides call logCurrentMethod and
 * then delegate to super. logCurrentMethod logs only when needLogCurrentMethod returns true, which
 * it does not by default. onViewCreated, setUserVisibleHint, onHiddenChanged, onResume and onPause
 * also call FragmentTrackHelper after super, so tracking sees the state the framework has just
 * applied. The class is package-private, so only fragments in this package extend it directly.
 */
package com.leaf.base_app.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.leaf.base.INoProguard;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import logging.AppLogger;

class BaseLogFragment extends Fragment implements INoProguard {

    public BaseLogFragment() {
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logCurrentMethod();
        super.onViewCreated(view,savedInstanceState);
        // Tracking runs after super so the view it reports on has been created.
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This override does not call logCurrentMethod; it only adds tracking.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        logCurrentMethod();
        super.onHiddenChanged(hidden);
        // Reports the new hidden state after super has applied it.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        logCurrentMethod();
        super.onResume();
        // Resume and pause tracking are paired so the tracker can measure how long the fragment is
        // visible.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        logCurrentMethod();
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }


    @Override
    public void onDetach() {
        logCurrentMethod();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        logCurrentMethod();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        logCurrentMethod();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logCurrentMethod();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        logCurrentMethod();
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onStart() {
        logCurrentMethod();
        super.onStart();
    }

    @Override
    public void onStop() {
        logCurrentMethod();
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logCurrentMethod();
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logCurrentMethod();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logCurrentMethod();
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        logCurrentMethod();
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        logCurrentMethod();
        super.onAttachFragment(childFragment);
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        logCurrentMethod();
        return super.onCreateAnimation(transit,enter,nextAnim);
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        logCurrentMethod();
        return super.onCreateAnimator(transit,enter,nextAnim);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logCurrentMethod();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public LiveData<LifecycleOwner> getViewLifecycleOwnerLiveData() {
        logCurrentMethod();
        // Unlike the lifecycle callbacks, this getter can be called any number of times by
        // framework and observer code, so with logging on it logs on every call.
        return super.getViewLifecycleOwnerLiveData();
    }

    @Override
    public Lifecycle getLifecycle() {
        logCurrentMethod();
        // The same applies to getLifecycle: lifecycle observers read it repeatedly, so each read
        // is logged when logging is enabled.
        return super.getLifecycle();
    }

    @Override
    public LifecycleOwner getViewLifecycleOwner() {
        logCurrentMethod();
        return super.getViewLifecycleOwner();
    }



    /**
     * Override this and return true to turn on method logging for a subclass. It is checked on
     * every call, so the answer can change at runtime.
     */
    public boolean needLogCurrentMethod() {
        return false;
    }

    /**
     * Final so that subclasses cannot skip the needLogCurrentMethod switch when they log a method.
     */
    public final void logCurrentMethod() {
        if (needLogCurrentMethod()) {
            AppLogger.logMethod();
        }
    }
}
