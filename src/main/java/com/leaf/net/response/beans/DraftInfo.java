/*
 * Draft lookup result: whether a draft exists, with its thread and feedback ids.
 */
package com.leaf.net.response.beans;

public class DraftInfo {
    public int threadId;
    public int feedbackId;
    public boolean hasDraft;
}
