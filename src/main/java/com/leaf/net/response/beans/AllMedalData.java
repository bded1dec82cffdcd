package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The field names are the category labels themselves and bind by name to the JSON keys. Renaming a
 * field stops that category from being filled.
 */
public class AllMedalData {

    /**
     * 机型勋章 : [{"created_at":"2022-11-22T14:21:24.000000Z","getTime":"","id":1,"medal_name":"X80","medal_note":"用iQOO X80参与米88活动","medal_cate":"iqoo11","user_medals":[]}]
     * 成就勋章 : [{"created_at":"2022-11-22T14:21:24.000000Z","getTime":"","id":1,"medal_name":"X80","medal_note":"用iQOO X80参与米88活动","medal_cate":"iqoo11","user_medals":[]}]
     * 纪念勋章 : [{"created_at":"2022-11-22T14:21:24.000000Z","getTime":"","id":1,"medal_name":"X80","medal_note":"用iQOO X80参与米88活动","medal_cate":"iqoo11","user_medals":[]}]
     */
    public List<AllMedal> 机型勋章;
    public List<AllMedal> 成就勋章;
    public List<AllMedal> 纪念勋章;


    @Keep
    public static class AllMedal{

        /**
         * created_at : 2022-11-22T14:21:24.000000Z
         * getTime :
         * id : 1
         * medal_name : X80
         * medal_note : 用iQOO X80参与米88活动
         * medal_cate : iqoo11
         * user_medals : []
         */

        public String created_at;
        public String getTime;
        //用户大图，未点亮
        public String light_pic;
        //勋章id
        public String id;
        public String medal_name;
        public String medal_note;
        //bootem小图
        public String medal_pic;
        //勋章类型：纪念勋章—iqoo11
        public String medal_cate;

        /**
         * A single object, unlike the list form shown in the class sample above.
         */
        public UserMedal user_medals;



        /**
         * id : 2
         * medal_id : 2
         * is_valid : 0
         * is_show : 0
         */


    }

    @Keep
    public static class UserMedal {
        //点亮日期
        public String getTime;
        //勋章id
        public String id;
        //是否点亮：0未点亮/1点亮
        public String is_valid;

        public String medals_id;
        //是否展示：0否/1是
        public String is_show;
    }
}
