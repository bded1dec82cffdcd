/*
 * Gson bean wrapping a list of hot search entries, each holding only a keyword.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * 热门搜索词列表
 */
public class HotSearchListData {
    public List<HotSearchInfo> list;

    public static class HotSearchInfo {
        public String keyword;
    }
}
