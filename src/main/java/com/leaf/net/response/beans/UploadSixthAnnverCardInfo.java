/*
 * One user's uploaded-image card record: the upload and AI image URLs, progress, receipt and
 * sharing flags with timestamps, and a nested CardInfo summary. CardInfo gathers per-user
 * statistics and links to the nested Medals, Thread and Category types. Medals wraps a count and a
 * list of MedalItem, and each MedalItem points at one Medal.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import java.util.List;

// 用户上传图片信息返回
public class UploadSixthAnnverCardInfo  {
    public static class CardInfo implements INoProguard {

        //10月注册天数 ： 从注册到十月总共的天数
        public int createdDays;
        //10月浏览器币等级：从注册到十月的月数
        public int iqooLevel;
        //10月IQOO头衔：获得的头衔名称
        public String[] titles;
        //10月获得的最主要勋章
        public Medals medals;
        //10月活跃发言
        public Thread thread;
        //10月内容分类板块
        public Category category;

        //用户id
        public int id;
        //非后台生成的
        public String nickname;

    }



    /**
     * is_show is an int flag, while getTime and created_at are both kept as strings.
     */
    public static class MedalItem implements INoProguard {
        public int is_show;
        public String getTime;
        public String created_at;
        public int medals_id;
        public Medal medals;
    }

    public static class Medal implements INoProguard {
        public int id;
        public String light_pic;
        public String medal_name;
    }

    public static class Medals implements INoProguard {
        public int count;
         /**
          * count is a separate field and is not derived from list in this class.
          */
         public List<MedalItem> list;
    }

    public static class Thread implements INoProguard {
        public int id;
        public String title;
        public List<Image> images;
        /**
         * The score and the like, share and post counters arrive as strings, not numbers.
         */
        public String total_score;
        public String like_count;
        public String share_count;
        public String post_count;
    }

    public static class Category implements INoProguard {
        public int id;
        public String name;
    }


    public int id;
    public int userId;
    public String url;
    //AI 生成的图片
    public String aiUrl;

    public boolean isFinished; // true-上传完成；false-上传中，需要耐心等待
    public  boolean isReceived;  // true-已领取，false
    public String receivedAt;
    public boolean isShared; // true-已用(已分享)，false-未用(未分享)
    public String sharedAt;
    /**
     * isDeleted and isCleared are bare flags with no timestamp. Received and shared, by contrast,
     * each pair a flag with an ...At string.
     */
    public boolean isDeleted;
    public boolean isCleared;
    public String createdAt;
    public CardInfo cardInfo;
}
