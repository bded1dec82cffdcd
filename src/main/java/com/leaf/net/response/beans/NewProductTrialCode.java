/*
 * Holds a trial code string together with an integer type.
 */
package com.leaf.net.response.beans;

public class NewProductTrialCode {

    public int type;
    public String trialCode;
}
