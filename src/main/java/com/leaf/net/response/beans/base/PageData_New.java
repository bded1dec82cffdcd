/*
 * One page of a list response: the items of type T and the paging state.
 */
package com.leaf.net.response.beans.base;

import java.util.List;

public class PageData_New<T> {
    public List<T> data;
    public Page page;

    public static class Page {
        public int size;
        public int number;
        public boolean hasMore;
    }
}
