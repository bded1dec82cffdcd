/*
 * Score log entry recording the old and new score, the rule applied and its resource, with the
 * rule details in score_rule.
 */
package com.leaf.net.response.beans;

public class ScoreData {
    public String get_reason;
    public int id;
    public int score_log_id;
    public int user_id;
    public int new_score;
    public int old_score;
    public int rule_id;
    public int resource_id;
    public String updated_at;
    public String created_at;
    public int data_status;
    public boolean is_valid;
    public int this_score;
    public int getScore;

    public ScoreRule score_rule;
}
