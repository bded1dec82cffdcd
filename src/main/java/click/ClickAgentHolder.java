/*
 * Wraps a ClickListener in the ClickForwarder base so a view can be given the wrapper instead of
 * the listener. ClickAgent only adds a second class name and changes no behaviour.
 */
package click;

import android.view.View;

import app.click.ClickForwarder;

/**
 * Hands a view's clicks on to its listener; every click is tracked (see ClickForwarder).
 */
public class ClickAgentHolder extends ClickForwarder {

    public ClickAgentHolder(ClickListener listener) {
        super(listener);
    }

    public interface ClickListener extends View.OnClickListener {
    }

    /**
     * The same agent under the name some screens use.
     */
    public static final class ClickAgent extends ClickAgentHolder {

        public ClickAgent(ClickListener listener) {
            super(listener);
        }
    }
}
