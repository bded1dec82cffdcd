/*
 * Adds nothing to SimpleDialogListener; it only fixes the type arguments to RuleDialog and Object.
 */
package com.cymerio.bbs.pages.mine;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

public final class RuleDialogListener extends DialogListener.SimpleDialogListener<RuleDialog, Object> {
}
