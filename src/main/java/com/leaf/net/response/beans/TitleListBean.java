/*
 * Title data: titles the user owns, title applications and title tasks. CreateAt breaks a creation
 * time into calendar fields plus a timestamp and formatted text.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class TitleListBean {
    public List<MyTitle> titles;
    public List<ApplyData> applyFor;
    public List<TitleTaskListData> task;

    public static class TitleTaskListData{
        public boolean status;
        public String name;
        public String rule;
        public String ruleAction;
        public String desc;
    }


    public static class MyTitle{
        public int id;
        public String titleName;

        public boolean wear;
        public CreateAt createdAt;
    }

    /**
     * Holds the same moment both as separate fields and as timestamp and formatted; no method
     * keeps them in step.
     */
    public static class CreateAt{

        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int micro;
        public int dayOfWeek;
        public int dayOfYear;
        public long timestamp;
        public String formatted;

    }

    public static class ApplyData{
        public int id;
        /**
         * isObtain is an int flag, unlike the boolean status on TitleTaskListData.
         */
        public int isObtain;
        public int nums;
        public int activityId;
        public String titleName;

    }
}
