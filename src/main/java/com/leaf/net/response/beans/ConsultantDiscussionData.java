/*
 * Response for the consultant discussion screen: admin flag, tabs, users and discussions.
 * CreateDiscussion builds a Discussion locally from a thread list item, so it can sit beside the
 * discussions sent by the server, and fills defaults for the fields that the item lacks.
 */
package com.leaf.net.response.beans;

import java.util.ArrayList;
import java.util.List;

public class ConsultantDiscussionData {
    public boolean isAdmin;
    public List<Tab> tabs;
    public List<SimpleUser3> users;
    public List<Discussion> discussions;


    public static class Tab {
        public int id;
        public String title;

    }

    public static class Discussion {
        public int id;
        public String title;
        public String coverUrl;
        public int sort;
        public int counsellorPlanId;
        public String createdAt;
        public String updatedAt;
        public String deletedAt;
        public boolean isOver;
        public boolean isDeleted;
        public List<Integer> lastJoinedUser;
        public String joinCount;
        public List<String> lastJoinedUserAvatar;
        public int threadId;

        public String cs_editTitle;

        /**
         * Prints only id and title, for example Discussion{id=12, title='Q&A'}.
         */
        @Override
        public String toString() {
            return "Discussion{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
    /**
     * Returns null for a null item. Both id and threadId take the item's thread id, so a
     * discussion built here is keyed by its thread.
     */
    public static Discussion CreateDiscussion(IListThreadItem item, int counsellorPlanId){
        if(item==null){
            return null;
        }
        Discussion discussion = new Discussion();
        discussion.id = item.getThreadId();
        discussion.counsellorPlanId = counsellorPlanId;
        discussion.threadId = item.getThreadId();
        discussion.title = item.getTitle();
        List<Image> images = item.getImages();
        // Takes the first image url as the cover; a null or empty image list gives a null cover
        // rather than an exception.
        discussion.coverUrl = images != null && images.size() > 0 ? images.get(0).imgurl : null;
        // A fresh entry starts with join count "0", not over, not deleted, sort 0 and empty
        // timestamp strings.
        discussion.joinCount = "0";
        discussion.isOver = false;
        discussion.isDeleted = false;
        discussion.sort = 0;
        discussion.createdAt = "";
        discussion.updatedAt = "";
        discussion.deletedAt = "";
        // Empty mutable lists instead of null, so callers can iterate over them or add to them
        // without null checks.
        discussion.lastJoinedUser = new ArrayList<>();
        discussion.lastJoinedUserAvatar = new ArrayList<>();

        return discussion;
    }
}
