/*
 * Gson bean holding one Item per cup; each Item's flags give the cup's stage, and its two thread
 * ids point at the lottery and schedule threads.
 */
package com.leaf.net.response.beans;

/**
 * 电竞杯: the two cups (hok and naraka) with their sign-up, draw and schedule state.
 */
public class IQOOCupData {
    public Item hok;
    public Item naraka;

    public static class Item {
        public boolean isStarted;
        public boolean isClosed;
        public boolean isEnded;
        public boolean isSignedUp;
        public boolean isDrawn;
        public int signUpCount;
        public String startAt;
        public String drawAt;
        public int lotteryThreadId;
        public int scheduleThreadId;
        public String storeListUrl;
    }
}
