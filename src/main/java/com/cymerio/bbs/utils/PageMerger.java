/*
 * Helpers for lists loaded page by page: they compute the next page number to request and merge a
 * newly fetched page into the accumulated one. Two page shapes are handled: PageListData with flat
 * paging fields and PageData_New with a nested page object. A merge mutates and returns the old
 * page, or returns the other argument when one side is null. With de-duplication, the new page's
 * own list is also rewritten to hold only the items actually appended.
 */
package com.cymerio.bbs.utils;

import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.PageData_New;

import app.text.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class PageMerger {

    /**
     * With no page loaded yet, page 1 is requested; otherwise current page plus one, so after page
     * 3 the next request is page 4.
     */
    public static int nextPageNumber(PageListData pageListData) {
        if (pageListData == null) {
            return 1;
        }
        return pageListData.getCurrentPage() + 1;
    }

    /**
     * Same rule for the nested format, reading page.number; null gives 1.
     */
    public static int nextPageNumberNew(PageData_New pageDataNew) {
        if (pageDataNew == null) {
            return 1;
        }
        return pageDataNew.page.number + 1;
    }

    /**
     * If either side is null, the other is returned unchanged.
     */
    public static PageListData mergePageList(
        PageListData oldPage, PageListData newPage, boolean skipOverflowChecking, boolean hasDeDuplication
    ) {
        if (oldPage == null) {
            return newPage;
        }
        if (newPage == null) {
            return oldPage;
        }

        List newData = newPage.getPageData();
        int currentPage = newPage.getCurrentPage();
        int perPage = newPage.getPerPage();
        String firstPageUrl = newPage.getFirstPageUrl();
        String nextPageUrl = newPage.getNextPageUrl();
        String prePageUrl = newPage.getPrePageUrl();
        int pageLength = newPage.getPageLength();
        int totalCount = newPage.getTotalCount();
        int totalPage = newPage.getTotalPage();

        List oldData = oldPage.getPageData();

        if (oldData != null) {
            if (newData != null) {
                // Duplicates are judged by the old list's contains, so item equality decides.
                // Items are compared only against oldData, so two equal items inside newData both
                // survive. newData is rewritten in place to the kept items, so the new page
                // reflects only what was appended.
                if (hasDeDuplication) {
                    ArrayList filterList = new ArrayList<>();

                    int size = CollectionUtils.sizeOf(newData);
                    for (int i = 0; i < size; i++) {
                        Object item = newData.get(i);
                        if (!oldData.contains(item)) {
                            filterList.add(item);
                        }
                    }
                    newData.clear();
                    newData.addAll(filterList);
                    oldData.addAll(filterList);
                } else {
                    oldData.addAll(newData);
                }
            }
        } else {
            // With no accumulated list, the new page's list is set on the old page as it is.
            oldPage.setPageData(newData);
        }

        // The current page is clamped to totalPage unless skipOverflowChecking is set: currentPage
        // 6 with totalPage 5 stores 5, while with the flag it stores 6.
        if (skipOverflowChecking || currentPage <= totalPage) {
            oldPage.setCurrentPage(currentPage);
        } else {
            oldPage.setCurrentPage(totalPage);
        }
        // All remaining paging fields are taken from the newest page.
        oldPage.setPerPage(perPage);
        oldPage.setFirstPageUrl(firstPageUrl);
        oldPage.setNextPageUrl(nextPageUrl);
        oldPage.setPrePageUrl(prePageUrl);
        oldPage.setPageLength(pageLength);
        oldPage.setTotalCount(totalCount);
        oldPage.setTotalPage(totalPage);

        // A null collection on the new page keeps the old page's collection.
        if (newPage.getCollection() != null) {
            oldPage.setCollection(newPage.getCollection());
        }

        return oldPage;
    }

    public static PageData_New mergePageData(
            PageData_New oldPage, PageData_New newPage, boolean hasDeDuplication
    ) {
        if (oldPage == null) {
            return newPage;
        }
        if (newPage == null) {
            return oldPage;
        }
        // A first page replaces everything, so a refresh starts over instead of appending to the
        // earlier data.
        if (newPage.page.number == 1) {
            return newPage;
        }

        List newData = newPage.data;

        // Paging info always comes from the new page, and it is copied before the data is merged.
        oldPage.page = newPage.page;
        if (newPage.page.hasMore) {
            oldPage.page = newPage.page;
        }

        List oldData = oldPage.data;
        if (oldData != null) {
            // Null new data keeps the old list, but the page info above has already been updated.
            if (newData == null) {
                return oldPage;
            }
            if (hasDeDuplication) {
                ArrayList filterList = new ArrayList<>();

                int size = CollectionUtils.sizeOf(newData);
                for (int i = 0; i < size; i++) {
                    Object item = newData.get(i);
                    if (!oldData.contains(item)) {
                        filterList.add(item);
                    }
                }
                newData.clear();
                newData.addAll(filterList);
                oldData.addAll(filterList);
            } else {
                oldData.addAll(newData);
            }
        } else {
            oldPage.data = newData;
        }

        return oldPage;
    }
}
