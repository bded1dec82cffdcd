/*
 * Holds the push binding flags as static fields and derives bindable from them. Only init and
 * onAgreeResult recompute it, so after logined, tokenValid or ready is changed directly, refresh
 * must be called or bindable stays stale.
 */
package state;

import android.app.Application;
import android.content.Context;

/**
 * Push binding state: the privacy consent, the login and token flags and whether the push token
 * has been read. Binding is possible only when all of them hold.
 */
public final class StateStore {

    public static boolean agreed;
    public static boolean logined;
    public static boolean tokenValid;
    public static boolean ready;
    /** True once every condition for binding held at the last refresh. */
    public static boolean bindable;

    public static void init(Application application, boolean agreed) {
        StateStore.agreed = agreed;
        refresh(application);
    }

    /** Records the answer to the privacy agreement; a refusal also clears the binding. */
    public static void onAgreeResult(Application application, boolean agreed) {
        init(application, agreed);
    }

    public static void refresh(Context context) {
        // All four must be true. For example, agreed and logined with tokenValid false gives
        // false. The context is not read.
        bindable = agreed && logined && tokenValid && ready;
    }
}
