/*
 * Adds nothing to SimpleDialogListener; showRuleDlg passes it to RuleDialog.create as the listener
 * for the sign-rule dialog.
 */
package com.cymerio.bbs.new_2024.main;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

public final class SignRuleDialogCallback extends DialogListener.SimpleDialogListener<RuleDialog, Object> {
}
