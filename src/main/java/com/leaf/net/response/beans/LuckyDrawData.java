/*
 * Gson bean for a prize pool; count is a String here, while the separate LuckyDrawCount bean holds
 * its count as an int.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import java.util.List;

/**
 * A prize pool: its prizes, the draws left and the rule text. Field names are the response keys.
 */
public class LuckyDrawData implements INoProguard {
    public List<LuckyDraw> list;
    public String count;
    public String ruleDesc;

    /**
     * One prize; belong tells which of the pool's lists it is shown in.
     */
    public static class LuckyDraw implements INoProguard {
        public String id;
        public String prize_name;
        public String prize_pic;
        /**
         * A String, unlike the int type fields of the other lottery beans.
         */
        public String prize_type;
        public String introduce;
        public boolean is_got;
        public int belong;
    }

    /**
     * The number of draws the user has.
     */
    public static class LuckyDrawCount implements INoProguard {
        public int count;
    }
}
