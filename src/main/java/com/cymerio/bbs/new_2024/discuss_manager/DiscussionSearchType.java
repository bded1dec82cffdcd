/*
 * Lists the three search categories, threads, users and topics, each carrying a fixed display
 * label.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

public enum DiscussionSearchType {
    SearchTypeThread("帖子"), SearchTypeUser("用户"), SearchTypeTopic("话题");

    public final String label;

    DiscussionSearchType(String label) {
        this.label = label;
    }
}
