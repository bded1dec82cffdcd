/*
 * Pairs a type code with a url; plain data.
 */
package com.leaf.net.response.beans;

public class TargeUrlItem {

    public int type;
    public String url;
}
