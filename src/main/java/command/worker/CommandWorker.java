/*
 * Receives intents as messages on a dedicated background looper and hands each usable one to a
 * shared thread pool as a CommandTask. The handler casts the enclosing worker to CommandProcessor,
 * so concrete workers must be of that type, and the task runs on the pool rather than the looper
 * thread.
 */
package command.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import commands.CommandProcessor;
import commands.CommandTask;
import app.intent.IntentWrapper;
import push.util.PushLog;
import push.util.ThreadPools;

public abstract class CommandWorker {
    public Context context;

    public final class CommandHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            // Any worker subclass that is not a CommandProcessor fails here with a
            // ClassCastException on the handler thread.
            CommandProcessor commandProcessor = (CommandProcessor) CommandWorker.this;
            Intent intent = (Intent) message.obj;
            if (intent != null && commandProcessor.context != null) {
                IntentWrapper intentWrapper = new IntentWrapper(intent);
                // Reading the message through the wrapper acts as a check: if it throws, the
                // intent is logged and dropped instead of queued.
                try {
                    PushLog.info("CommandWorker", "received msg : " + intentWrapper.getMessage());
                } catch (Exception e) {
                    PushLog.error("CommandWorker", "handle message err : " + e.getMessage());
                    return;
                }
                ThreadPools.executor.execute(new CommandTask(commandProcessor, intentWrapper));
            } else {
                // A null intent or missing context only produces a log line; nothing is retried.
                PushLog.info("CommandWorker", " handleMessage error: intent : " + intent + ", mContext: " + commandProcessor.context);
            }
        }

        public CommandHandler(Looper looper) {
            super(looper);
        }
    }

    public final Object lock = new Object();
    public final CommandHandler handler;

    public CommandWorker() {
        // Each worker processes its messages on its own background thread
        HandlerThread thread = new HandlerThread(getClass().getSimpleName(), 1);
        thread.start();
        handler = new CommandHandler(thread.getLooper());
    }
}
