/*
 * Listener given to the rule dialog. It leaves SimpleDialogListener's behaviour unchanged.
 */
package com.cymerio.bbs.pages.new_product;

import app.remind.DialogListener;

public final class RuleDialogCallback extends DialogListener.SimpleDialogListener {

    public RuleDialogCallback() {
    }

}
