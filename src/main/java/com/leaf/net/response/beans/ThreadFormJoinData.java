/*
 * Whether the user signed up and when, plus the form fields, reusing SignedUp.SignUpInfo.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class ThreadFormJoinData {


    public boolean signUp;
    public String createdAt;
    public List<SignedUp.SignUpInfo> form;

}
