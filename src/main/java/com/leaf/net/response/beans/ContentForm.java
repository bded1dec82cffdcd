/*
 * Form sign-up state: whether the user has signed up, the form title and the sign-up count.
 */
package com.leaf.net.response.beans;

public class ContentForm {
    public boolean signUp;
    public String formTitle;
    public int signUpNums;
}
