/*
 * Dialog listener for RuleDialog that adds nothing to the base.
 */
package com.cymerio.bbs.pages.mine;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

public final class RuleDlgCallback extends DialogListener.SimpleDialogListener<RuleDialog, Object> {

}
