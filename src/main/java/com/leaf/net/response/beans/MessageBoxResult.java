/*
 * Response holder with no logic; its nested classes follow the nesting of the reply, and the user
 * and title are shared by every row.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * 我的留言: one page of submitted forms. Each row of list.data is the list of fields of one
 * submission; list.user and list.title are shared by every row.
 */
public class MessageBoxResult {
    public int total;
    public ListData list;

    public static class ListData {
        public List<List<FieldResult>> data;
        public User user;
        public Title title;
    }

    public static class FieldResult {
        public String type;
        /**
         * value is left as Object because its form changes with type.
         */
        public Object value;
        public String created_at;
    }

    public static class User {
        public String avatarUrl;
        public String nickname;
        public List<Group> groups;
    }

    public static class Title {
        public String title_name;
    }
}
