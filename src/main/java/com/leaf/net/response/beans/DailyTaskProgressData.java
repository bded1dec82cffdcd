/*
 * Daily task progress: today's entry plus a list of TaskProgressData for the calendar.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * 日常任务-首页任务进度数据
 */
public class DailyTaskProgressData {
    public TaskProgressData currentDayData;
    public List<TaskProgressData> calendarData;
}
