/*
 * Carries only the trial code string from a trial join result.
 */
package com.leaf.net.response.beans;

public class NewProductTrialCodeJoinResult {

    public String trialCode;
}
