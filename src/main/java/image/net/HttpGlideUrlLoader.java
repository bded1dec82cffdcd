/*
 * Connects OkHttp to Glide as the loader for GlideUrl models. The Factory hands the same
 * OkHttpClient to every loader it builds, and creates that client the first time build() runs if
 * none was passed in. handles() accepts a model only when its URL parses and uses http or https.
 * buildLoadData() pairs a cache key made from the URL with an HttpStreamFetcher, which performs
 * the request.
 */
package image.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

public final class HttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public void teardown() {
        }

        @Override
        @NonNull
        public ModelLoader<GlideUrl, InputStream> build(
                @NonNull MultiModelLoaderFactory multimap) {
            OkHttpClient currentClient;
            // Creates a client lazily when none was given
            synchronized (this) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                // The client is read inside the lock, so loaders built after the first one share
                // one client instead of racing to create two.
                currentClient = client;
            }
            return new HttpGlideUrlLoader(currentClient);
        }
    }

    public final OkHttpClient client;

    public HttpGlideUrlLoader(@NonNull OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        try {
            // A URL that can't be parsed, or one with another scheme such as ftp, is declined.
            return SUPPORTED_SCHEMES.contains(model.toURL().getProtocol());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull GlideUrl glideUrl,
            int width,
            int height,
            @NonNull Options options) {
        // The key wraps the GlideUrl, so cache hits follow GlideUrl equality; width, height and
        // options have no effect on the request.
        return new LoadData<>(
                new ObjectKey(glideUrl), new HttpStreamFetcher(client, glideUrl));
    }

    /**
     * Compared against URL.getProtocol() in handles(); wrapped as unmodifiable because the public
     * set is shared.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
}
