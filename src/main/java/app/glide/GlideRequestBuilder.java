/*
 * Subclass of the Glide request builder whose overrides re-declare the inherited chaining methods
 * so that their results are cast to GlideRequestBuilder. Most overrides call the same-named
 * superclass method and cast what it returns. GlideRequestManager.g creates instances of this
 * class, so builders from that manager are of this type. Each cast succeeds only if the superclass
 * hands back an object of this runtime class; anything else throws ClassCastException at the call.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import b2.o_2;

import com.bumptech.glide.p_2;
import com.bumptech.glide.q_2;

import j2.h_2;

import s1.f_2;
import s1.m;

import u1.l_2;

public final class GlideRequestBuilder<TranscodeType> extends p_2 {
    /**
     * Arguments pass straight to the superclass; GlideRequestManager.g supplies its fields a and b
     * together with itself as the request manager.
     */
    public GlideRequestBuilder(com.bumptech.glide.c_2 glide, q_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public p_2 K(h_2 listener) {
        return (GlideRequestBuilder) super.K(listener);
    }

    @Override
    public p_2 E(h_2 listener) {
        return (GlideRequestBuilder) super.E(listener);
    }

    @Override
    public j2.a_2 a(j2.a_2 requestOptions) {
        // Goes through F_2, so a and F_2 return the same result for the same options.
        return (GlideRequestBuilder) super.F_2(requestOptions);
    }

    @Override
    public p_2 F_2(j2.a_2 requestOptions) {
        return (GlideRequestBuilder) super.F_2(requestOptions);
    }

    @Override
    public p_2 H_2() {
        return (GlideRequestBuilder) super.H_2();
    }

    @Override
    public p_2 M(String string) {
        // Goes through the inherited O with the string unchanged, rather than through super.M.
        return (GlideRequestBuilder) O(string);
    }

    @Override
    public p_2 N(r1.a_2 url) {
        // Also routes through O, so string and r1.a_2 sources share one path.
        return (GlideRequestBuilder) O(url);
    }

    @Override
    public j2.a_2 d_5() {
        return (GlideRequestBuilder) super.H_2();
    }

    @Override
    public j2.a_2 w(s1.h_2 option, Object value) {
        return (GlideRequestBuilder) super.w(option, value);
    }

    @Override
    public j2.a_2 i(int resourceId) {
        return (GlideRequestBuilder) super.i(resourceId);
    }

    @Override
    public j2.a_2 s(int resourceId) {
        return (GlideRequestBuilder) super.s(resourceId);
    }

    @Override
    public j2.a_2 j(ColorDrawable errorDrawable) {
        return (GlideRequestBuilder) super.j(errorDrawable);
    }

    @Override
    public j2.a_2 t(ColorDrawable placeholderDrawable) {
        return (GlideRequestBuilder) super.t(placeholderDrawable);
    }

    @Override
    public p_2 L(Integer signature) {
        return (GlideRequestBuilder) super.L(signature);
    }

    @Override
    public j2.a_2 g() {
        return (GlideRequestBuilder) super.g();
    }

    @Override
    public j2.a_2 r(int width, int height) {
        return (GlideRequestBuilder) super.r(width, height);
    }

    @Override
    public j2.a_2 h(o_2 key) {
        return (GlideRequestBuilder) super.h(key);
    }

    @Override
    public j2.a_2 x(f_2 decodeFormat) {
        return (GlideRequestBuilder) super.x(decodeFormat);
    }

    @Override
    public j2.a_2 y(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.y(true);
    }

    @Override
    public j2.a_2 u() {
        return (GlideRequestBuilder) super.u();
    }

    @Override
    public j2.a_2 n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public j2.a_2 A(m transformation) {
        throw null;
    }

    @Override
    public j2.a_2 o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public j2.a_2 p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public j2.a_2 f(l_2 uLimitPointerCount) {
        return (GlideRequestBuilder) super.f(uLimitPointerCount);
    }

    @Override
    public j2.a_2 e(Class resourceClass) {
        return (GlideRequestBuilder) super.e(resourceClass);
    }

    @Override
    public j2.a_2 c() {
        return (GlideRequestBuilder) super.c();
    }

    @Override
    public Object clone() {
        return (GlideRequestBuilder) super.H_2();
    }

    @Override
    public j2.a_2 D() {
        return (GlideRequestBuilder) super.D();
    }

    @Override
    public j2.a_2 m() {
        // Sets the inherited field x and returns this same instance, with no superclass call or
        // cast.
        x = true;
        return this;
    }

}
