/*
 * Score rule fields, including its score and upper limit, all as text.
 */
package com.leaf.net.response.beans;

public class ScoreRule {
    public String id;
    public String get_score;
    public String access;
    public String rule;
    public String upper_limit;
}
