/*
 * Adds nothing to SimpleDialogListener; showDrawRuleDlg passes it to RuleDialog.create as the
 * listener for the draw-rule dialog.
 */
package com.cymerio.bbs.new_2024.main;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

public final class DrawRuleDialogCallback extends DialogListener.SimpleDialogListener<RuleDialog, Object> {
}
