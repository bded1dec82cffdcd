/*
 * A product's id, name, model and mobile type, all as text.
 */
package com.leaf.net.response.beans;

public class Product {
    public String id;
    public String name;
    public String model;
    public String mobileType;
}
