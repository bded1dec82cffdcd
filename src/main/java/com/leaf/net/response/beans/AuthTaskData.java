/*
 * Official certification task response: month flags, the task rows and a record of days and level.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * 官方认证-任务
 */
public class AuthTaskData {
    public boolean activeCurrentMonth;
    public boolean superCurrentMonth;
    public List<AuthTaskListData> task;
    public RecordData record;

    /**
     * Non-static inner class, so direct construction needs an outer AuthTaskData instance.
     */
    public class RecordData {
        public int days;
        public String iqooLevel;
        public boolean isTips;
    }
}
