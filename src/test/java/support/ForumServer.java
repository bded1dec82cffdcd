package support;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Starts the stand-in forum and account server of stubs/server on 127.0.0.1:8089 (the port that the app's
 * iqoo_api_host and account_base_url name), once per JVM: Robolectric loads this class anew for each
 * sandbox, so a listening port, not a field, tells that it already runs.
 */
public final class ForumServer {
    public static final int PORT = 8089;

    private ForumServer() {
    }

    public static synchronized void start() throws Exception {
        try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
            return;
        } catch (IOException notRunning) {
            stubs.server.ForumStubServer.start(PORT, "stubs/server/seed.json");
        }
    }
}
