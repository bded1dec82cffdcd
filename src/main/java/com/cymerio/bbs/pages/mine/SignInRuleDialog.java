package com.cymerio.bbs.pages.mine;

import app.dialog5.RuleDialog;
import app.remind.DialogListener;

/**
 * @description: 签到规则弹窗的回调
 */
public final class SignInRuleDialog extends DialogListener.SimpleDialogListener<RuleDialog, Object> {

}
