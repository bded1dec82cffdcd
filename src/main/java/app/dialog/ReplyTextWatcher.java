/*
 * Refreshes the reply dialog's send button on every text change, so its enabled state follows the
 * draft as the user types.
 */
package app.dialog;

import dormedor.SimpleTextWatcher;

public final class ReplyTextWatcher extends SimpleTextWatcher {

    public final ReplyDialog owner;

    public ReplyTextWatcher(ReplyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateSendButton();
    }
}
