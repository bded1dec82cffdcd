/*
 * Groups the daily tasks, the newcomer tasks and the getInfoProgress text.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class TaskData {

    public List<TaskListData> perDayData;
    public List<TaskListDataOfNewber> newbieData;
    public String getInfoProgress;
}
