/*
 * A page with content, share settings, cover and categories, where each Category may enable board,
 * reply and thread sections and list items. The static helpers test a Category for an enabled
 * thread or reply section. They treat a null category, and a null section, as disabled.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import java.util.List;

public class SpeicalTalksDetails {

    public int id;
    public String content;
    public boolean shareEnabled;
    public Share share;
    public String title;
    public String cover;
    public String coverUrl;
    public List<Category> categories;
    public String category;

    public static class Category implements INoProguard {

        public int id;
        public String name;
        public Board board;
        public Post post;
        public Thread thread;
        public List<ThreadOrActivity> activity;
    }

    public static class Share implements INoProguard {

        public String title;
        /**
         * cover is an int here, while the image address is held in coverUrl.
         */
        public int cover;
        public String coverUrl;
    }

    public static class Thread implements INoProguard {

        public boolean enable;
        public String thread_category;
        public String thread_topic;
        public String thread_botton;
    }

    public static class Post implements INoProguard{

        public boolean enable;
        public String sort;
    }

    public static class Board implements INoProguard{

        public boolean enable;
        public String name;
        public String desc;
        public String sort;
    }

    public static class ThreadOrActivity implements INoProguard{

        public int type;
        public int id;
        public String title;
    }

    /**
     * True when either the thread or the reply section is enabled: thread.enable false with
     * post.enable true still gives true.
     */
    public static boolean hasThreadOrReply(Category category) {
        if (category == null) {
            return false;
        }
        boolean containsThread = isEnableThread(category);
        boolean containsReply = isEnableThreadReply(category);
        return containsThread || containsReply;
    }

    public static boolean isEnableThread(Category category) {
        if (category == null) {
            return false;
        }
        return category.thread != null && category.thread.enable;
    }

    /**
     * The type argument is only compared with 0 and is never read from the category: with an
     * enabled thread, type 0 gives true and type 1 gives false.
     */
    public static boolean isThreadType(Category category, int type) {
        if (category == null) {
            return false;
        }
        return isEnableThread(category) && type == 0;
    }


    /**
     * Reply state lives in the post section, not in thread; a null post counts as disabled.
     */
    public static boolean isEnableThreadReply(Category category) {
        if (category == null) {
            return false;
        }
        return category.post != null && category.post.enable;
    }
}
