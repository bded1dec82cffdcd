/*
 * Trial code exchange record: ids for the record, trial and user, plus the code, invite id and
 * timestamps.
 */
package com.leaf.net.response.beans;

public class NewProductTrialCodeExchangeResult {

    public int id;
    public int type;
    public int trial_id;
    public int user_id;
    public String trial_code;
    public String invite_id;
    public String created_at;
    public String updated_at;
}
