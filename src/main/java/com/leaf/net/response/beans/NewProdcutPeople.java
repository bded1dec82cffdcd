/*
 * Participant entry in a product trial list: user id, avatar, nickname and trial code.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class NewProdcutPeople implements INoProguard {
    public int user_id;
    public String avatar;
    public String nickname;
    public String trial_code;
}
