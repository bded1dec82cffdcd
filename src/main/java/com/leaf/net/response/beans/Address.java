/*
 * Plain data holder for one address record: numeric code, parent code, name and id.
 */
package com.leaf.net.response.beans;

public class Address {

    public int code;
    public int parent_code;
    public String name;
    public int addressId;
}
