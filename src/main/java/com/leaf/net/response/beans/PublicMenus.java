/*
 * Groups the public menu lists: banners, hot topics, hot activities, quick navigation entries and
 * search keywords.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * banner和 search keyword
 */
public class PublicMenus {
    public List<BannerItemData> banner;
    public List<HotTopicInfo> hot_topic;
    public List<HotActive> hot_activity;
    public List<QuickNavigationData> navigation;
    public List<SearchKeywordItemData> search_keyword;

    public static class BannerItemData {
        public int id;
        public String img_url;
        public int sort;
        public String created_at;
        public String updated_at;
        public int category;
        public String targe_url ;
        public String types;
        public List<TargeUrlItem> targeUrl ;

        /**
         * Returns the first non-null entry in targeUrl whose type equals the given type, scanning
         * in list order. A null or empty list, or no match, gives null. For example, with entries
         * of types 2 and 1 and a request for 1, the second entry is returned.
         */
        public TargeUrlItem getTargetByType(int type) {
            if (targeUrl == null || targeUrl.isEmpty()) {
                return null;
            }
            for (TargeUrlItem item: targeUrl) {
                if (item != null && item.type == type) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Hot topic summary in which some counts arrive as text and others as ints.
     */
    public static class HotTopicInfo {
        public int id;
        public String content;
        public String cover;
        public String description;

        public String viewCount;

        public String humanThreadCount;
        public String humanViewCount;

        public boolean recommended;
        public int productId;
        public boolean isCover;
        public int monthViewCount;
        public int userId;

        public String recommendedAt;
        public int threadCount;
        public String isHot;
        public int isNew;
    }

    /**
     * Hot activity with title, cover and two state values.
     */
    public static class HotActive {
        public int id;
        public String title;
        public String coverUrl;
        public int state;
        public int originalState;
    }

    public static class SearchKeywordItemData {
        public int id;
        public String keyword;
        public int sort;
    }
}
