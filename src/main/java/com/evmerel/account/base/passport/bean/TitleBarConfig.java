/*
 * Holds one title bar style as six public int fields that callers fill and read directly; there is
 * no logic, and unset fields stay zero.
 */
package com.evmerel.account.base.passport.bean;

/**
 * Resources of a title bar style: backgrounds, back button, text and line colors.
 */
public class TitleBarConfig {
    public int mStatusBarBackgroud;
    public int mTopLayoutBackgroudRes;
    public int mLeftButtonDrawable;
    public int mTitleTextColor;
    public int mRightTextColor;
    public int mLineColor;
}
