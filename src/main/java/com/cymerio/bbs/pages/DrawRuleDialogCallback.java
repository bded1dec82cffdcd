package com.cymerio.bbs.pages;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

/**
 * 规则说明dialog回调
 */

public final class DrawRuleDialogCallback extends DialogListener.SimpleDialogListener<RuleDialog, Object> {

}
