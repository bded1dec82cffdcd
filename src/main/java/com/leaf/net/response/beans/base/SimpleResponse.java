/*
 * Base response envelope with a status Code, message, request id and time, plus optional Meta
 * holding tips and counters. toResponse copies these header fields into a typed ResponsBean, and
 * the caller fills its Data afterwards.
 */
package com.leaf.net.response.beans.base;

import com.leaf.base.INoProguard;

import java.io.Serializable;
import java.util.List;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    /**
     * Starts at -1, so an instance whose Code is never assigned reports -1 rather than 0.
     */
    public int Code = -1;
    public String Message;
    public String RequestId;
    public String RequestTime;
    public MetaData Meta;

    public static class MetaData implements INoProguard {
        /**
         * 提示和分数列表
         */
        public List<Tip> tips;
        public int lotteryCount;
        public int cardCount;
        public int cardShareCount;
        public int unreadCount;
        public boolean anniversarySwitch;
        public List<String> product_tag;
        public List<String> content_tag;
        public boolean follow;
        public int userThreadCount;

        public boolean titleActivityApplyFor;
    }

    public static class Tip implements INoProguard {
        public int score;
        public String message;
        public String type;
    }

    /**
     * Meta is copied by reference, so the new ResponsBean and this object share one MetaData
     * object. Data stays null.
     */
    public <T> ResponsBean<T> toResponse() {
        ResponsBean<T> target = new ResponsBean<>();
        target.Code = Code;
        target.Message = Message;
        target.RequestId = RequestId;
        target.RequestTime = RequestTime;
        target.Meta = Meta;
        return target;
    }
}
