/*
 * Returns the same RawResourceDataSource instance on every createDataSource call, so every user
 * shares one source and its open state.
 */
package datasource;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

/**
 * Hands out the one raw resource source it was made with.
 */
public final class RawResourceSourceFactory implements DataSource.Factory {
    public final RawResourceDataSource source;

    public RawResourceSourceFactory(RawResourceDataSource source) {
        this.source = source;
    }

    @Override
    public final DataSource createDataSource() {
        return source;
    }
}
