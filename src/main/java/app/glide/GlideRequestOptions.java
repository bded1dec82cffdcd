/*
 * Options type whose overrides re-declare the inherited option-chaining methods so that their
 * results are cast to GlideRequestOptions. Nearly every override calls the same superclass method
 * and casts the result. a declares GlideRequestOptions as its return type, so
 * GlideRequestManager.u can chain d_5() on the merged object without a cast. m and A differ from
 * that pattern.
 */
package app.glide;

import android.graphics.drawable.ColorDrawable;

import b2.o_2;

import j2.i_2;

import s1.f_2;
import s1.h_2;
import s1.m;

import u1.l_2;

public final class GlideRequestOptions extends i_2 {
    @Override
    public j2.a_2 c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public Object clone() {
        // clone and d_5 both go through super.d_5, so the two give the same result.
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public j2.a_2 d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public j2.a_2 e(Class resourceClass) {
        return (GlideRequestOptions) super.e(resourceClass);
    }

    @Override
    public j2.a_2 f(l_2 transformation) {
        return (GlideRequestOptions) super.f(transformation);
    }

    @Override
    public j2.a_2 g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public j2.a_2 h(o_2 key) {
        return (GlideRequestOptions) super.h(key);
    }

    @Override
    public j2.a_2 i(int resourceId) {
        return (GlideRequestOptions) super.i(resourceId);
    }

    @Override
    public j2.a_2 j(ColorDrawable errorDrawable) {
        return (GlideRequestOptions) super.j(errorDrawable);
    }

    @Override
    public j2.a_2 k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public j2.a_2 m() {
        // Sets the inherited field x and returns this instance itself instead of a cast superclass
        // result.
        x = true;
        return this;
    }

    @Override
    public j2.a_2 n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public j2.a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public j2.a_2 p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public j2.a_2 r(int width, int height) {
        return (GlideRequestOptions) super.r(width, height);
    }

    @Override
    public j2.a_2 s(int resourceID) {
        return (GlideRequestOptions) super.s(resourceID);
    }

    @Override
    public j2.a_2 t(ColorDrawable placeholderDrawable) {
        return (GlideRequestOptions) super.t(placeholderDrawable);
    }

    @Override
    public j2.a_2 u() {
        return (GlideRequestOptions) super.u();
    }

    @Override
    public GlideRequestOptions a(j2.a_2<?> options) {
        // Covariant return type, so callers get GlideRequestOptions without casting.
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final j2.a_2 C(m... transformations) {
        // Final because Java allows @SafeVarargs only on methods that cannot be overridden, such
        // as final ones.
        return (GlideRequestOptions) super.C(transformations);
    }

    @Override
    public j2.a_2 A(m transformation) {
        // Goes through B with true as the second argument instead of calling super.A.
        return (GlideRequestOptions) super.B(transformation, true);
    }

    @Override
    public j2.a_2 D() {
        return (GlideRequestOptions) super.D();
    }

    @Override
    public j2.a_2 w(h_2 option, Object value) {
        return (GlideRequestOptions) super.w(option, value);
    }

    @Override
    public j2.a_2 x(f_2 decodeFormat) {
        return (GlideRequestOptions) super.x(decodeFormat);
    }

    @Override
    public j2.a_2 y(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.y(skipMemoryCache);
    }
}
