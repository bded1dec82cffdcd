/*
 * Minimal user entry with string id, nickname and avatar, marked with @Keep.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

@Keep
public class SimpleUserItem {

    public String id;
    public String nickname;
    public String avatar;

}
