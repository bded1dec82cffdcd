/*
 * Pairs an item id with its share count; plain data with no logic.
 */
package com.leaf.net.response.beans;

public class ShareUpdateResult {

    public int id;
    public int shareCount;

}
