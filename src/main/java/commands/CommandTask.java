/*
 * Wraps one command and its processor as a Runnable, so an executor can call processor.process on
 * its own thread.
 */
package commands;

import app.intent.IntentWrapper;

/**
 * One received command, run by its processor.
 */
public final class CommandTask implements Runnable {
    public final CommandProcessor processor;
    public final IntentWrapper intent;

    public CommandTask(CommandProcessor processor, IntentWrapper intent) {
        this.processor = processor;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Exceptions from process propagate out of run to the executing thread.
        processor.process(intent);
    }
}
