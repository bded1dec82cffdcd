/*
 * Category node that nests further categories through children, forming a tree. Each node carries
 * display data, counts, search ids and a local selection flag.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class PlateItem {

    /**
     * categoryId : 1
     * parentid : 0
     * name : 休闲娱乐
     * description : 描述
     * sort : 100
     * searchIds : [1]
     * pid : 10000
     * icon : https://placeholder.com/dynamic?w=80&h=80&txt=分类1
     * children : [{"parentid":1,"categoryId":10,"name":"游戏","description":"描述","sort":110,"icon":"","children":[],"threadCount":50,"searchIds":[10,100],"canCreateThread":false},{"parentid":1,"categoryId":20,"name":"旅游","description":"描述","sort":120,"icon":"","children":[],"threadCount":50,"searchIds":[20],"canCreateThread":false}]
     * threadCount : 100
     * canCreateThread : false
     * property : 0
     */

    public boolean canCreateThread;
    public int categoryId;
    public int parentid;
    public String name;
    public String description;
    public int sort;
    public int pid;
    public String icon;
    public List<PlateItem> children;
    public int threadCount;
    public int property;
    public List<Integer> searchIds;

    /**
     * Not part of the sample payload; held privately and changed only through setC_selected.
     */
    private boolean c_selected;

    public boolean isC_selected() {
        return c_selected;
    }

    public void setC_selected(boolean c_selected) {
        this.c_selected = c_selected;
    }

    /**
     * A node counts as a group when parentid is 0. In the sample, categoryId 1 is a group, while
     * its child with parentid 1 is not.
     */
    public boolean isGroup() {

        return 0 == parentid;
    }
}
