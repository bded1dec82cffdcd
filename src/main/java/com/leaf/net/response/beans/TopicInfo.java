/*
 * Extends TopicBaseInfo with an activity whose id, cover and title describe an event linked to the
 * topic.
 */
package com.leaf.net.response.beans;

public class TopicInfo extends TopicBaseInfo {


    /**
     * 活动信息
     */
    public Activity activity;

    public class Activity{
        /**
         * 活动ID
         */
        public int id;
        /**
         * 封面图
         */
        public String cover;
        /**
         * 名称
         */
        public String title;

    }
}
