package listener;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the task-progress ring animation; the ring is already updated by the animated
 * property, so no step of the animation needs extra work.
 */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
}
