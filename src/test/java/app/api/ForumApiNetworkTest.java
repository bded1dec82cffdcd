package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.http.HttpResult;
import app.net.DefaultCallback;

/**
 * The HTTP layer against the stand-in server: the envelope is parsed into the callback's bean type, an API error
 * code arrives as a response, transport failures reach the failure hooks (a refused connection only as a
 * connection error), and without a network nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumApiNetworkTest {

    /** Records which hooks the layer called, in order. */
    static class Recorder<T> extends DefaultCallback<T> {
        final List<String> calls = new ArrayList<>();
        HttpResult<T> result;
        boolean connectError;

        @Override
        public void onResponse(HttpResult<T> result) {
            this.result = result;
            calls.add("response");
        }

        @Override
        public void onError(HttpResult<T> result, boolean timeout, boolean connectError) {
            this.result = result;
            this.connectError = connectError;
            calls.add("error");
            super.onError(result, timeout, connectError);
        }

        @Override
        public void onFailure(boolean timeout) {
            calls.add("failure");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        Recorder<T> await() throws InterruptedException {
            for (int i = 0; i < 100 && !calls.contains("finish"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        support.ForumServer.start();
        SpManager.instance = null; // a new process: only storage is left
    }

    @Test
    public void theLinkWhitelistIsFetchedParsedAndStored() throws Exception {
        WhiteHostManager.cachedWhiteHostData = null;
        WhiteHostManager.fetching = false;
        WhiteHostManager.requestWhiteHosts();
        for (int i = 0; i < 100 && WhiteHostManager.fetching; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertFalse(WhiteHostManager.fetching);
        assertEquals("127.0.0.1", WhiteHostManager.cachedWhiteHostData.host[0]);
        assertTrue(WhiteHostManager.isWhiteHost("http://127.0.0.1:8089/any/page"));
        assertTrue(SpManager.getIqooAgents().getString("white_scheme_host_groups", "").contains("127.0.0.1"));
    }

    @Test
    public void anApiErrorArrivesAsAResponseWithItsCodeAndMessage() throws Exception {
        Recorder<ResponsBean<Object>> callback = new Recorder<ResponsBean<Object>>() {
        };
        ForumApi.getThreadDetail(Integer.MAX_VALUE, callback, this);

        callback.await();
        assertEquals(List.of("response", "finish"), callback.calls);
        assertEquals(-4004, ResponseUtils.getCode(callback.result.value));
        assertNotNull(ResponseUtils.getMessage(callback.result.value));
    }

    @Test
    public void anHttpErrorIsAFailureButARefusedConnectionOnlyAConnectError() throws Exception {
        Recorder<ResponsBean<Object>> missing = new Recorder<ResponsBean<Object>>() {
        };
        ForumApi.sendGetRequest(this, "http://127.0.0.1:8089/api/v3/no-such-endpoint", missing);
        missing.await();
        assertEquals(List.of("error", "failure", "finish"), missing.calls);
        assertEquals(404, missing.result.origin.code());

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Recorder<ResponsBean<Object>> refused = new Recorder<ResponsBean<Object>>() {
        };
        ForumApi.sendGetRequest(this, "http://127.0.0.1:" + closedPort + "/api/v3/menus", refused);
        refused.await();
        assertEquals(List.of("error", "finish"), refused.calls);
        assertTrue(refused.connectError);
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheCallbackFailsAtOnce() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Recorder<ResponsBean<Object>> callback = new Recorder<ResponsBean<Object>>() {
        };

        ForumApi.sendPostRequest(this, WhiteHostManager.buildUrl("threads/operate", null), new java.util.HashMap(), false,
                callback);

        assertEquals(List.of("error", "finish"), callback.calls);
        assertNull(callback.result);
        assertTrue(callback.connectError);
    }
}
