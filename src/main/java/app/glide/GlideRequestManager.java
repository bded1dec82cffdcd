/*
 * Request manager that hands out GlideRequestBuilder instances and stores its default options as
 * GlideRequestOptions. Option objects of any other type are first passed to the a method of a new
 * GlideRequestOptions. The result of d_5().c() on that object is then stored in n. Every builder
 * factory override casts the superclass result to GlideRequestBuilder.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.r_2;
import com.bumptech.glide.p_2;
import com.bumptech.glide.q_2;

import j2.i_2;

public final class GlideRequestManager extends q_2 {
    @Override
    public void u(i_2 options) {
        // always store the app's own options type
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().a(options);
        }
        // Holds this manager's monitor while replacing n, so the swap does not interleave with
        // other code locking the same object.
        synchronized (this) {
            n = options.d_5().c();
        }
    }

    public GlideRequestManager(com.bumptech.glide.c_2 glide, l_2 lifecycle, r_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public p_2 g(Class resourceClass) {
        // Builds the subclass directly; the casts in h, n, o, p and r succeed only when the
        // superclass results come from this method.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public p_2 h() {
        return (GlideRequestBuilder) super.h();
    }

    @Override
    public p_2 n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public p_2 o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public p_2 p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public p_2 r(String string) {
        return (GlideRequestBuilder) super.r(string);
    }
}
