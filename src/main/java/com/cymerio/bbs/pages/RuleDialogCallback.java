package com.cymerio.bbs.pages;

import app.dialog3.UserAuthTaskRuleDialog;
import app.remind.DialogListener;

/**
 * Rule dialog listener with no overrides, so the default handling applies.
 */
public final class RuleDialogCallback extends DialogListener.SimpleDialogListener<UserAuthTaskRuleDialog, Object> {
    public RuleDialogCallback() {
    }
}
