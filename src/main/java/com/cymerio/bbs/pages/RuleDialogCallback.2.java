package com.cymerio.bbs.pages;

import dialogs.RuleDialog;
import app.remind.DialogListener;

/**
 * Uses the default handling of the simple listener for every rule dialog action.
 */
public final class RuleDialogCallback extends DialogListener.SimpleDialogListener<RuleDialog, Object> {
}
