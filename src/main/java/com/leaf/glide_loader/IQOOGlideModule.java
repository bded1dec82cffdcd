/*
 * Glide app module that sends URL image fetches through an OkHttp client with a response
 * interceptor. It also puts GIF decoders ahead of the registered decoders for both byte buffers
 * and streams. Manifest module parsing is off and builder options stay at their defaults, so
 * registerComponents holds all of this module's configuration.
 */
package com.leaf.glide_loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.StreamGifDecoder;
import com.bumptech.glide.module.AppGlideModule;

import image.net.HttpGlideUrlLoader;
import image.net.ResponseInterceptor;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class IQOOGlideModule extends AppGlideModule {

    @Override
    public final boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also scanning the manifest for older-style modules.
        return false;
    }

    @Override
    public final void registerComponents(
            final Context context,
            final Glide glide,
            final Registry registry
    ) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ResponseInterceptor responseInterceptor = new ResponseInterceptor();
        builder.addInterceptor(responseInterceptor);
        OkHttpClient okClient = builder.build();
        // This factory replaces, rather than adds to, the GlideUrl-to-InputStream loaders, so
        // every network image fetch uses this client.
        final HttpGlideUrlLoader.Factory factory = new HttpGlideUrlLoader.Factory(okClient);
        // replace tears down the replaced loader factories and clears the cached loader lookups
        // under the registry lock, so other threads never see a half-updated loader table.
        registry.replace(GlideUrl.class, InputStream.class, factory);

        List headerParsers = registry.getImageHeaderParsers();

        ByteBufferGifDecoder byteBufferDecoder = new ByteBufferGifDecoder(context, headerParsers, glide.getBitmapPool(), glide.getArrayPool());
        // prepend gives these decoders priority over earlier ones for the same source type and
        // GifDrawable output.
        registry.prepend(ByteBuffer.class, GifDrawable.class, byteBufferDecoder);
        // The stream decoder wraps the byte-buffer decoder, so both paths share the same header
        // parsers and pools.
        StreamGifDecoder streamDecoder = new StreamGifDecoder(headerParsers, byteBufferDecoder, glide.getArrayPool());
        registry.prepend(InputStream.class, GifDrawable.class, streamDecoder);
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
    }

}
