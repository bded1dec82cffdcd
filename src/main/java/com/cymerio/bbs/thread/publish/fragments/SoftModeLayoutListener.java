/*
 * Global-layout listener that tracks soft keyboard visibility for the mini publish fragment. On
 * each layout pass it compares the keyboard state with the fragment's isSoftShow flag and stores
 * the new value. When the state changed, it updates the fragment UI at once and schedules a second
 * check 200 ms later.
 */
package com.cymerio.bbs.thread.publish.fragments;

import android.view.ViewTreeObserver;

import lifecycle.ActivityUtils;

import app.ui.InputUtils;

public final class SoftModeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ThreadMiniPublishFragment owner;

    public SoftModeLayoutListener(ThreadMiniPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        ThreadMiniPublishFragment activity = owner;
        final boolean isSoftShowing = InputUtils.isKeyboardVisible(owner.getActivity());
        final boolean changed = activity.isSoftShow != isSoftShowing;
        activity.isSoftShow = isSoftShowing;
        if (changed) {
            activity.updateUIBySoftModeChanged(isSoftShowing);
            // re-check after a delay, the keyboard state may still change
            activity.MainPostDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task returns early when ActivityUtils reports the activity
                    // invalid, before getActivity() is dereferenced below.
                    if (ActivityUtils.isActivityInvalid(activity.getActivity())) {
                        return;
                    }
                    final boolean isSoftShowing2 = InputUtils.isKeyboardVisible(activity.getActivity());
                    // The second update and the decor-view relayout run only when the keyboard
                    // state 200 ms later still matches the one that triggered this pass; if it
                    // flipped, nothing is done here.
                    final boolean equlat = isSoftShowing == isSoftShowing2;
                    if (equlat) {
                        activity.updateUIBySoftModeChanged(isSoftShowing);
                        activity.getActivity().getWindow().getDecorView().requestLayout();
                    }
                }
            }, 200);

        }
    }
}
