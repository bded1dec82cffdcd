/*
 * Starts the test forum server and sends a live/info request through the app's API client. The
 * request carries a LiveVideoCallback built from the manager, a live entry marked enabled and a
 * page callback. It then polls until the callback hands the state to the page's onVideoWebClick.
 * The page is a dynamic proxy over RemindCallback that records what was opened, so only the open
 * path is observed.
 */
package com.cymerio.bbs.new_2024.main;

import com.leaf.net.response.beans.GameJoinState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import app.api.ForumApi;
import app.api.WhiteHostManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The main page's live entry asks live/info before it opens the live: the seeded live is on, so it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoCallbackTest {

    @Test
    public void runningLiveOpens() throws Exception {
        support.ForumServer.start();
        GameJoinState state = new GameJoinState();
        state.live = new GameJoinState.LiveVideoWeb();
        state.live.liveId = 1;
        state.live.isEnable = true;
        // A one-element array so the proxy's lambda can record the opened state.
        GameJoinState[] opened = new GameJoinState[1];
        MainRemindManager.RemindCallback page = (MainRemindManager.RemindCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainRemindManager.RemindCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onVideoWebClick")) opened[0] = (GameJoinState) args[0];
                    // Boolean methods answer true and the rest get null, which fits void methods.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        MainRemindManager manager = MainRemindManager.getInstance();
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(4, "live/info", null), new LiveVideoCallback(manager, state.live, page, state));
        // At most 80 rounds: each sleeps 100 ms so the network thread can answer, then advances
        // the main looper 100 ms so the callback posted there runs.
        for (int i = 0; i < 80 && opened[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // assertSame requires the very object passed into the callback, not an equal copy.
        assertSame(state, opened[0]);
        assertTrue(state.live.isEnable);
        // The manager must keep the id that the live/info answer returned.
        assertEquals(1, manager.liveVideoInfo.id);
    }
}
