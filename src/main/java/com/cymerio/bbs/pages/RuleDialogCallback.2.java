package com.cymerio.bbs.pages;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

/**
 * Uses the default handling of the simple listener for every rule dialog action.
 */
public final class RuleDialogCallback extends DialogListener.SimpleDialogListener<RuleDialog, Object> {
}
