package com.leaf.glide_loader;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.m;

import decoder.ByteBufferImageDecoder;

import f2.j_2;

import h2.a_2;

import image.net.HttpGlideUrlLoader;
import image.net.ResponseInterceptor;

import he.u_2;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import y1.o_2;
import y1.p_2;

public class IQOOGlideModule extends a_2 {

    @Override
    public final boolean c() {
        throw null;
    }

    @Override
    public final void b(
            final Context context,
            final c_2 glide,
            final m registry
    ) {
        u_2.a_2 builder = new u_2.a_2();
        ResponseInterceptor responseInterceptor = new ResponseInterceptor();
        // The interceptor goes on the builder before the client is built, so every image request
        // made through the client passes through it.
        builder.d.add(responseInterceptor);
        u_2 okClient = new u_2(builder);
        final HttpGlideUrlLoader.Factory factory = new HttpGlideUrlLoader.Factory(okClient);
        p_2 registry2 = registry.a;
        // Replacing and tearing down factories under the registry lock keeps other threads from
        // seeing a half-updated loader table.
        synchronized (registry2) {
            // tear down the loader factories replaced by the new one
            for (o_2 factory2 : (ArrayList<o_2>) registry2.a.g(factory))
                factory2.a();
            // Clears the cached loader lookups so the old factories are no longer returned.
            registry2.b.a.clear();
        }

        ArrayList list2 = registry.f();

        // The ByteBuffer decoder goes first, and the InputStream decoder wraps it, so both sources
        // decode the same way.
        ByteBufferImageDecoder byteBufferDecoder = new ByteBufferImageDecoder(context, list2, glide.a, glide.d);
        registry.i(byteBufferDecoder, ByteBuffer.class);
        j_2 streamDecoder = new j_2(list2, byteBufferDecoder, glide.d);
        registry.i(streamDecoder, InputStream.class);
    }

    @Override
    public final void a() {
        throw null;
    }

}
