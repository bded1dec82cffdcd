package com.evmerel.account.base.passport.activity;

/**
 * An account screen with the white title bar.
 */
public class BaseWhiteActivity extends BaseLoginActivity {

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setWhiteStyle();
    }
}
