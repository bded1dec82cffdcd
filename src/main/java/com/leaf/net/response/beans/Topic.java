/*
 * Topic record with snake_case fields; SelectorTopicInfo maps it to and from its own form.
 */
package com.leaf.net.response.beans;

public class Topic {

    public int id;
    public int user_id;
    public String description;
    public String content;
    public String cover;
    public String is_cover;
    public int product_id;
    public String view_count;
    public String thread_count;
    public String updated_at;
    /**
     * An int flag; SelectorTopicInfo treats any nonzero value as recommended.
     */
    public int recommended;
    public String recommended_at;
    public String created_at;
    public String closed_at;
    public String deleted_at;
    public boolean has_prize;
}
