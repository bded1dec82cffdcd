/*
 * One certification task row: progress as schedule against total, with key, access and tips
 * strings.
 */
package com.leaf.net.response.beans;

/**
 * 官方认证-任务列表数据
 */
public class AuthTaskListData {
    public boolean isFinal;
    public int schedule;
    public int total;
    public int belong;
    public String access;
    public String key;
    public String tips;
}
