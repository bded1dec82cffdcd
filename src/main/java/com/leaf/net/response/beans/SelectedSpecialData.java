/*
 * Selected special feature with its cover, counts, timestamps, category, a thread and author
 * names. Most counts are text, while shareCount and threadCount are ints. Cover images appear
 * under both coverimg and coverImg.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import java.util.List;

public class SelectedSpecialData {

    public int id;
    public int categoryId;
    public String coverimg;
    public String title;
    public String content;
    public String viewCount;
    public String likeCount;
    public String postCount;
    public int shareCount;
    public String createdAt;
    public String updatedAt;
    public int sort;
    public String discussionCount;
    public String authorCount;
    public String coverImg;
    public int threadCount;
    public Category category;
    public Thread thread;
    public List<String> authors;

    /**
     * Nested thread summary with id, title and essence flag; it and Category implement
     * INoProguard.
     */
    public static class Thread implements INoProguard {
        public int id;
        public String title;
        public boolean isEssence;
    }

    public static class Category implements INoProguard {
        public String title;
        public int id;
    }


}
