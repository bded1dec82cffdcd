/*
 * Structured notification record with a top-level id, type and timestamps. Nested objects hold the
 * acting user, thread, post, activity, feedback, special item and an extra data block, plus
 * integer liked and favorited types.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class NotifyThreadItemDataNew {

    public int id;
    public String type;
    public String isReal;
    public String readAt;
    public String createdAt;
    /**
     * Inside this class Thread means the nested NotifyThreadItemDataNew.Thread, not
     * java.lang.Thread, so active, feedback and thread all share that shape.
     */
    public Thread active;
    public Thread feedback;
    public SimpleUser2 user;
    public Thread thread;
    public Post post;
    public Data data;
    public Special special;
    public int likedType;
    public int favoritedType;


    /**
     * A post may carry the post it replies to as a ReplyPost, which repeats the post fields except
     * isComment and the nested reply.
     */
    public static class Post implements INoProguard {

        public int id;
        public String content;
        public String isApproved;
        public String isFirst;
        public String isComment;
        public String isDeleted;
        public String isLiked;
        public String createdAt;
        public int type;
        public int typeId;
        public ReplyPost replyPost;

    }

    public static class Thread implements INoProguard {

        public int id;
        public String title;
        public String createdAt;
        public String image;
        public String isDeleted;
        public String isApproved;
    }

    /**
     * Extra payload whose goods and thread parts use the small DataGood and DataThread types;
     * unlike those, it does not implement INoProguard.
     */
    public static class Data {

        public String title;
        public String content;
        public String type;
        public int trialId;
        public DataThread thread;
        public DataGood goods;
    }

    public static class Special implements INoProguard {

        public int id;
        public String title;
        public int categoryId;
        public String categoryName;
        public String createdAt;
        public String isDeleted;
        public String isApproved;
        public String image;
    }

    public static class ReplyPost implements INoProguard {

        public int id;
        public String content;
        public String isApproved;
        public String isDeleted;
        public String isFirst;
        public String isLiked;
        public String createdAt;
        public int type;
        public int typeId;
    }

    public static class DataGood implements INoProguard {

        public int id;
        public int type;
        public String name;
        public int price;
        public String coverUrl;
    }

    public static class DataThread implements INoProguard {
        public int id;
        public int type;
    }


}
