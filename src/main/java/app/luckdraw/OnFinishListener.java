/*
 * Completion callback, plus a holder that forwards onFinish to a swappable target and ignores
 * calls while none is set.
 */
package app.luckdraw;

public interface OnFinishListener {

    void onFinish();

    final class FinishListenerHolder implements OnFinishListener {
        public OnFinishListener target;

        @Override
        public final void onFinish() {
            if (target != null) {
                target.onFinish();
            }
        }
    }
}
