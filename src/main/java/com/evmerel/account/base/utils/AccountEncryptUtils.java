/*
 * Masks contact details for display; empty or null input gives an empty string.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

/**
 * Masks phone numbers and email addresses for display: 138****1234, ab****@mail.com.
 */
public class AccountEncryptUtils {

    public static String getSecretPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        // Keeps the first three and last four characters: 13812341234 becomes 138****1234, and
        // anything shorter than 7 is returned as is.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String getSecretEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String head = name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1);
        return head + "****" + email.substring(at);
    }
}
