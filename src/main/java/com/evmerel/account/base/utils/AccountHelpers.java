/*
 * decryptAccountInfo returns its argument unchanged, so null in gives null out.
 */
package com.evmerel.account.base.utils;

/**
 * Reads the values the account app's provider hands out. The stand-in provider of this build
 * stores them as they are, so a value is returned unchanged.
 */
public class AccountHelpers {

    public String decryptAccountInfo(String value) {
        return value;
    }
}
