/*
 * Paged result with a total, two element lists named data and list, and a user power value.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class PageListDataNew<T> {
    public int total;
    public List<T> data;
    public List<T> list;
    public UserPower appUserPower;
}
