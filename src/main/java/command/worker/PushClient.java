/*
 * Keeps one process-wide push client that stores the application context on init and records each
 * dispatched event, logging its type. init is synchronized and ignores a null context, so started
 * becomes true only after appContext has been assigned.
 */
package command.worker;

import android.content.Context;

import push.event.PushEvent;
import push.util.ContextUtils;
import push.util.PushLog;

/**
 * The push client: started once it has the application context; it receives the client's events.
 */
public final class PushClient {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PushClient instance = new PushClient();

    public Context appContext;
    public boolean started;
    /**
     * The last event dispatched.
     */
    public PushEvent lastEvent;

    public static PushClient getInstance() {
        return instance;
    }

    public final synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = ContextUtils.getAppContext(context);
        started = true;
    }

    public final void dispatch(PushEvent event) {
        // event must be non-null: it is stored first and its type is then read for the log line.
        lastEvent = event;
        PushLog.info("LiveVideoCallback", "dispatch event type : " + event.type);
    }
}
