/*
 * Creates a shared live photo engine from the application context the first time it is needed.
 */
package livephoto;

import com.vivo.external_livephoto.LivePhotoEngine;
import com.vivo.external_livephoto.VivoLivePhotoFactory;

import app.res.AppContext;

/**
 * Holds the one live photo engine of the app; it is created on first use and stays null where the
 * factory gives none.
 */
public final class LivePhotoEngineHolder {
    public static LivePhotoEngine engine;

    public static void ensureInitialized() {
        // Returns early once an engine exists. After a failed creation the field stays null, so
        // the next call tries again.
        if (engine != null) {
            return;
        }
        try {
            engine = VivoLivePhotoFactory.create(AppContext.getSingleton());
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
}
