package com.cymerio.bbs.pages;

import app.dialog3.UserAuthTaskRuleDialog;
import app.dialog5.RuleDialog;
import app.remind.DialogListener;

/**
 * Rule dialog listener with no overrides, so the default handling applies; serves both the
 * {@link UserAuthTaskRuleDialog} and the {@link RuleDialog}.
 */
public final class RuleDialogCallback extends DialogListener.SimpleDialogListener {
    public RuleDialogCallback() {
    }
}
