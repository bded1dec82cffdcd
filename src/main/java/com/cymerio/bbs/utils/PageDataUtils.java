/*
 * Static helpers that hand PageData_New paging straight to PageMerger: one asks which page to load
 * next, the other folds a freshly loaded page into the list built so far.
 */
package com.cymerio.bbs.utils;

import com.leaf.net.response.beans.base.PageData_New;

/**
 * Paging of the PageData_New lists: the page to ask for next, and a loaded page appended to the
 * pages before it (page 1 replaces them).
 */
public final class PageDataUtils {

    /**
     * No instances; only the static methods are used.
     */
    private PageDataUtils() {
    }

    /**
     * 1 when nothing is loaded yet, else the current page plus one.
     */
    public static int getNextPage(PageData_New pageData) {
        return PageMerger.nextPageNumberNew(pageData);
    }

    /**
     * Appends newPage's items to oldPage, duplicates included, and takes newPage's paging.
     */
    public static PageData_New mergePageData(PageData_New oldPage, PageData_New newPage) {
        return PageMerger.mergePageData(oldPage, newPage, false);
    }
}
