/*
 * Before each draw, compares the view's rotation with the value stored in j; on a change it stores
 * the new rotation and calls m(). Returning true lets drawing go ahead.
 */
package ui.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final FloatingActionButtonImpl fabImpl;
    public FabPreDrawListener(FloatingActionButtonImpl mImpl) {
        this.fabImpl = mImpl;
    }

    @Override
    public final boolean onPreDraw() {
        FloatingActionButtonImpl impl = fabImpl;
        float rotation = impl.q.getRotation();
        if (impl.j != rotation) {
            impl.j = rotation;
            impl.m();
        }
        return true;
    }
}
