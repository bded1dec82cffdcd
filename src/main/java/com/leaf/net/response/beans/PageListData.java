/*
 * Generic page of results: the items in pageData plus paging counters, neighbouring page URLs and
 * a Collection value. Every field is public and also has a getter and setter, so both routes touch
 * the same state. create builds a one-item page, and addNewReply puts items at the front of the
 * current list.
 */
package com.leaf.net.response.beans;

import java.util.ArrayList;
import java.util.List;

public class PageListData<T> {
    public int currentPage;
    public List<T> pageData;
    public int perPage;
    public String ranking;
    public int totalPage;
    public int totalCount;
    public String firstPageUrl;
    public String prePageUrl;
    public String nextPageUrl;
    /**
     * This Collection is not java.util.Collection, which is not imported here; it resolves to a
     * type of that name in this package.
     */
    public Collection collection;
    public int pageLength;

    /**
     * Wraps a single value in a new ArrayList and sets totalCount to 1. currentPage, perPage,
     * totalPage and pageLength stay 0, and the URLs and collection stay null. A null argument is
     * still added as one element.
     */
    public static <T> PageListData<T> create(T data) {
        PageListData<T> model = new PageListData<>();
        model.pageData = new ArrayList<>();
        model.pageData.add(data);
        model.setTotalCount(1);
        return model;
    }

    /**
     * Creates the list on first use, then inserts at index 0 so the newest item comes first.
     * Counters are not adjusted: after create(a) then addNewReply(b), pageData is [b, a] while
     * totalCount is still 1.
     */
    public void addNewReply(T t) {
        if (pageData == null) {
            pageData = new ArrayList<>();
        }
        pageData.add(0, t);
    }

    public String getPrePageUrl() {
        return prePageUrl;
    }

    public void setPrePageUrl(String prePageUrl) {
        this.prePageUrl = prePageUrl;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public String getFirstPageUrl() {
        return firstPageUrl;
    }

    public void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<T> getPageData() {
        return pageData;
    }

    public int getPageLength() {
        return pageLength;
    }

    public void setPageLength(int pageLength) {
        this.pageLength = pageLength;
    }

    public void setPageData(List<T> pageData) {
        this.pageData = pageData;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
