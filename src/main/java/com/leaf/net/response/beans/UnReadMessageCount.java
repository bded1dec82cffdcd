/*
 * Holds unread notification totals and a per-category breakdown, and can reset them all to zero in
 * place. The outer cleared() zeroes its own two counters and then delegates to the nested
 * breakdown's cleared(), so one call resets everything that is present.
 */
package com.leaf.net.response.beans;

public class UnReadMessageCount {

    /**
     * 纯数字消息通知个数
     */
    public int dialogNotifications;

    /**
     * 未读的消息通知
     */
    public int unreadNotifications;

    /**
     * 不同通知分类统计数字
     */
    public TypeUnreadNotifications typeUnreadNotifications;


    public void cleared() {
        dialogNotifications = 0;
        unreadNotifications = 0;
        // typeUnreadNotifications can be null when only the totals were filled in, and the check
        // keeps cleared() from throwing in that case.
        if (typeUnreadNotifications != null) {
            typeUnreadNotifications.cleared();
        }
    }

    public static class TypeUnreadNotifications {
        /**
         * 回复我的
         */
        public int replied;

        /**
         * 点赞我的
         */
        public int liked;

        /**
         * 关注我的
         */
        public int related;

        /**
         * 收藏我的
         */
        public int favorited;

        /**
         * 系统通知
         */
        public int system;

        /**
         * 试用报告
         */
        public int trial_product;
        /**
         * 拍卖通知
         */
        public int auction;

        /**
         * Counter without its own description; cleared() still resets it with the others.
         */
        public int thread;


        /**
         * Every int field of this class is zeroed here, including thread and auction. A new
         * counter must be added to this list, or it will keep its value after a clear.
         */
        public void cleared() {
            replied = 0;
            liked = 0;
            related = 0;
            favorited = 0;
            system = 0;
            trial_product = 0;
            thread = 0;
            auction = 0;
        }


    }


}
