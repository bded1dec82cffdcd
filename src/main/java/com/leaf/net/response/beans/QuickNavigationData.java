/*
 * Quick navigation entry with its category, sort order, icon, link and flags such as
 * canCreateThread; children lists its sub-entries. Only ChildNavigation is Serializable; the outer
 * class is not.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

public class QuickNavigationData  {
    public int categoryId;
    public String name;

    public int sort;
    public String type;
    public String title;
    public int id;

    public List<Integer> searchIds;
    public boolean canCreateThread;
    public int status;
    public int categories_id;

    public int category;
    public String categoryname;

    public int pid;

    public String description;
    public String icon;
    public int property;
    public int threadCount;

    public String url;

    /**
     * Each child has its own categoryId, searchIds and canCreateThread fields rather than sharing
     * the parent's.
     */
    public List<ChildNavigation> children;

    @Keep
    public static class ChildNavigation implements Serializable {
        public String name;
        public int parentid;
        public int sort;
        public int categoryId;
        public List<Integer> searchIds;
        public boolean canCreateThread;
        public int flag;
        public int pid;

        public int property;

        public int threadCount;
        public String icon;
        public String description;
    }
}
