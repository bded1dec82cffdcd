/*
 * Gift completion result with prize type, id and name, score, order id and an address flag.
 */
package com.leaf.net.response.beans;

public class NewberGiftFinishedResult {
    public int prizeType;
    public int score;
    public int id;
    public int isHaveAddress;
    public int orderId;
    public int prize_id;
    public String prize_name;
}
