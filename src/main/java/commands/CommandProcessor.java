package commands;

import app.intent.IntentWrapper;
import command.worker.CommandWorker;

/**
 * A command worker that processes each received command.
 */
public abstract class CommandProcessor extends CommandWorker {

    /**
     * Runs one received command; called on the shared executor.
     */
    public abstract void process(IntentWrapper intent);
}
