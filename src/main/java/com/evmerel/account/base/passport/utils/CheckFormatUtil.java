/*
 * Validates typed phone numbers, SMS codes and new passwords against regular expressions and
 * length limits. The plain checks only return a boolean. The checks that take a context also toast
 * the first reason for failing, so callers just stop when they get false.
 */
package com.evmerel.account.base.passport.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;

/**
 * Format checks of what the user types: phone numbers, SMS codes and new passwords. The checks
 * that take a context show a toast when the text does not pass.
 */
public class CheckFormatUtil {
    public static final int PASSWORD_MIN_LENGTH = 8;
    public static final int PASSWORD_MAX_LENGTH = 16;

    public static boolean checkPhone(String phone) {
        // Digits only, 5 to 15 of them: "13800" passes, while "1380" and "+8613800" fail; null and
        // empty fail at isEmpty before matches runs.
        return !TextUtils.isEmpty(phone) && phone.matches("\\d{5,15}");
    }

    public static boolean checkPhoneNumber(Context context, String phone) {
        if (checkPhone(phone)) {
            return true;
        }
        Toast.makeText(context, R.string.accountsdk_msg_login_phone_error, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean checkVerifyCode(String verifyCode) {
        // 4 to 8 digits, so "123" and "12a4" fail; null and empty fail at once.
        return !TextUtils.isEmpty(verifyCode) && verifyCode.matches("\\d{4,8}");
    }

    /**
     * 8 to 16 characters holding both letters and digits.
     */
    public static boolean checkPassword(Context context, String password) {
        // 0 means no rule failed; the rules are tried in the order too short, too long, then
        // missing a letter or a digit, and only the first failure is toasted.
        int message = 0;
        if (password == null || password.length() < PASSWORD_MIN_LENGTH) {
            message = R.string.accountsdk_password_to_short;
        } else if (password.length() > PASSWORD_MAX_LENGTH) {
            message = R.string.accountsdk_password_to_long;
        } else if (!password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
            message = R.string.accountsdk_password_complex_condition;
        }
        if (message == 0) {
            return true;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }
}
