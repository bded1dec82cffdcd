/*
 * Elevation handling for a floating action button. j installs a state list animator driving
 * elevation and translation Z per state set, except on API 21, where it only refreshes drawable
 * state and i sets the values by hand. f computes shadow padding, and isPaddingDisabled marks the
 * cases that end j and h in n().
 */
package ui.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;
import java.util.List;

public final class FabElevationImpl extends FloatingActionButtonImpl {

    public FabElevationImpl(FloatingActionButton view, FloatingActionButton.ShadowDelegateImpl listener) {
        super(view, listener);
    }

    @Override
    public final void h() {
        // n() never returns normally
        n();
        throw null;
    }

    @Override
    public final void j(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        final int sdkInt = Build.VERSION.SDK_INT;
        final FloatingActionButton view = this.q;
        if (sdkInt == 21) {
            view.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // Each state set gets an animator that sets elevation at once and moves translation Z
            // over 100 ms; y takes pressedTranslationZ, the next three take
            // hoveredFocusedTranslationZ.
            stateListAnimator.addState(
                    y,
                    createStateAnimator(elevation, pressedTranslationZ));
            stateListAnimator.addState(
                    z,
                    createStateAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(
                    A,
                    createStateAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(
                    B,
                    createStateAnimator(elevation, hoveredFocusedTranslationZ));
            // State set C plays its steps in order: elevation at once, then on API 22 to 24 a 100
            // ms step to the translation Z the view had when j ran, then translation Z to 0 over
            // 100 ms.
            AnimatorSet set = new AnimatorSet();
            List<Animator> animator = new ArrayList<>();
            animator.add(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));
            if (sdkInt >= 22 && sdkInt <= 24) {
                animator.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ()).setDuration(100));
            }
            animator.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(100));
            set.playSequentially(animator.toArray(new Animator[0]));
            set.setInterpolator(x);
            stateListAnimator.addState(C, set);
            // D sends both elevation and translation Z to 0.
            stateListAnimator.addState(
                    D,
                    createStateAnimator(0f, 0f));
            view.setStateListAnimator(stateListAnimator);
        }
        if (isPaddingDisabled()) {
            // n() never returns normally
            n();
            throw null;
        }
    }

    @Override
    public final void g() {
    }

    @Override
    public final void i(int[] stateSet) {
        // API 21 only: enabled buttons take elevation d and a translation Z chosen by state,
        // pressed first, then focused or hovered; disabled buttons get 0 for both.
        if (Build.VERSION.SDK_INT == 21) {
            FloatingActionButton fab = this.q;
            if (fab.isEnabled()) {
                fab.setElevation(d);
                if (fab.isPressed()) {
                    fab.setTranslationZ(f);
                } else if (fab.isFocused() || fab.isHovered()) {
                    fab.setTranslationZ(e);
                } else {
                    fab.setTranslationZ(0.0f);
                }
            } else {
                fab.setElevation(0.0f);
                fab.setTranslationZ(0.0f);
            }
        }
    }

    @Override
    public final float e() {
        return this.q.getElevation();
    }

    @Override
    public final void m() {
    }

    @Override
    public final void l() {
    }

    @Override
    public final void f(Rect padding) {
        // When n on the owner of r is set, the base class computes the padding.
        if (((FloatingActionButton.ShadowDelegateImpl) this.r).this$0.n) {
            super.f(padding);
        } else if (!this.b || this.q.getSizeDimension() >= 0) {
            padding.set(0, 0, 0, 0);
        } else {
            int offset = (0 - this.q.getSizeDimension()) / 2;
            padding.set(offset, offset, offset, offset);
        }
    }

    /**
     * True in exactly the two cases where f does not force zero padding.
     */
    public final boolean isPaddingDisabled() {
        return ((FloatingActionButton.ShadowDelegateImpl) this.r).this$0.n || (this.b && this.q.getSizeDimension() < 0);
    }

    /**
     * Both animators start together: elevation jumps at once while translation Z moves over 100
     * ms, using interpolator x.
     */
    public final AnimatorSet createStateAnimator(float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        FloatingActionButton view = this.q;
        set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(100));
        set.setInterpolator(x);
        return set;
    }
}
