/*
 * One sign-in calendar day: consecutive-day count, date text and score, as plain fields.
 */
package com.leaf.net.response.beans;

public class SignCalendarData {

    public int serial_day;
    public String date;
    public int score;

}
