/*
 * One coupon: id, name, note, due date string, coupon number and secret.
 */
package com.leaf.net.response.beans;

public class Coupon {
    public String id;
    public String coupon_note;
    public String coupon_due_date;
    public String coupon_no;
    public String coupon_secret;
    public String coupon_name;
}
