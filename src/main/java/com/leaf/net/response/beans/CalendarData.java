/*
 * One day cell in the daily check-in calendar: date string, signed flag and points.
 */
package com.leaf.net.response.beans;

/**
 * 每日签到 日历model
 */
public class CalendarData {
    public String date;
    public boolean isSign;
    public int score;

    /**
     * Leaves score at the int default of 0.
     */
    public CalendarData(String date, boolean isSign) {
        this.date = date;
        this.isSign = isSign;
    }

    public CalendarData(String date, boolean isSign, int score) {
        this.date = date;
        this.isSign = isSign;
        this.score = score;
    }
}
