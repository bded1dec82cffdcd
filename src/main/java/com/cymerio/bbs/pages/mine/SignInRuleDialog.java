package com.cymerio.bbs.pages.mine;

import app.dialog5.RuleDialog;

/**
 * @description: 签到规则弹窗的回调
 */
public final class SignInRuleDialog extends dialogutils.DialogCallback.Simple<RuleDialog, Object> {

}
