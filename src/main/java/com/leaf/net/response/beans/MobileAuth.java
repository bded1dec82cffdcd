/*
 * Single-field response holder, kept by @Keep so that the parser still finds remind.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

/**
 * Reply to a phone-model report: remind is true when the user should be asked to authenticate the
 * model.
 */
@Keep
public class MobileAuth {
    public boolean remind;
}
