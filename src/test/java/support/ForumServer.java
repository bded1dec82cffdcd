/*
 * ForumServer.start is guarded by a system property and retries when the port is busy.
 */
package support;

import java.net.BindException;

/**
 * Starts the stand-in forum and account server of stubs/server on 127.0.0.1:8089 (the port that the app's
 * iqoo_api_host and account_base_url name), once per JVM: Robolectric loads this class anew for each
 * sandbox, so a system property, not a field, tells that this JVM already serves it. While another JVM
 * holds the port (a second test run on the same machine), this one waits for it.
 */
public final class ForumServer {
    public static final int PORT = 8089;

    private ForumServer() {
    }

    public static synchronized void start() throws Exception {
        // A system property survives Robolectric's per-sandbox class reloading, while a static
        // field would be reset in each sandbox.
        if (System.getProperty("forum.server") != null) return;
        for (int attempt = 0; ; attempt++) {
            try {
                stubs.server.ForumStubServer.start(PORT, "stubs/server/seed.json");
                System.setProperty("forum.server", "started");
                return;
            } catch (BindException busy) {
                // The retry loop gives up after 600 attempts one second apart, about ten minutes,
                // and then rethrows the last BindException.
                if (attempt == 600) throw busy;
                Thread.sleep(1000);
            }
        }
    }
}
