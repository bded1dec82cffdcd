/*
 * Plain data holder for a response envelope: a status code, sub-code and timestamp, plus a Data
 * body describing an app entry with its package, names, icon, titles and status values.
 */
package com.cymerio.bbs.version;

import com.leaf.base.INoProguard;

public class Result implements INoProguard {
    public int code;
    public int subCode;
    public Data data;
    public long timestamp;

    public static class Data implements INoProguard {
        public int appType;
        public int onlineType;
        public int status;
        public int testType;
        public String packageName;
        public String cnName;
        public String icon;
        public String mainTitle;
        public String subTitle;
        public int saleStatus;
    }
}
