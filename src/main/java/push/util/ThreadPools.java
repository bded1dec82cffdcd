/*
 * Shared by all callers. Because one thread serves every task, a slow task delays all the tasks
 * queued after it.
 */
package push.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The background executor of the push client; tasks run one after another.
 */
public final class ThreadPools {

    public static final Executor executor = Executors.newSingleThreadExecutor();
}
