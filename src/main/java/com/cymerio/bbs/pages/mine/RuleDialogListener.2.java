package com.cymerio.bbs.pages.mine;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

/**
 * Adds nothing to the base listener; the rule dialog needs no callbacks of its own.
 */
public final class RuleDialogListener extends DialogListener.SimpleDialogListener<RuleDialog, Object> {

}
