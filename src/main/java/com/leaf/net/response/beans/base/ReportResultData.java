/*
 * Record with public fields for a submitted report: the ids of the reporter, target user, thread,
 * post, activity and feedback, plus type, reason, status and timestamps.
 */
package com.leaf.net.response.beans.base;

public class ReportResultData {
    public int id;
    public int userId;
    public int reporterId;
    public int type;
    public int threadId;
    public int postId;
    public String reason;
    public int activityId;
    public int feedbackId;
    public int status;
    public String createdAt;
    public String updatedAt;
}
