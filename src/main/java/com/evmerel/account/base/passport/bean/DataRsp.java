/*
 * Generic response envelope: the status fields code, retcode, stat and msg alongside a typed data
 * payload. Parsing fills all of them, but the status fields are serialize = false, so an
 * expose-only Gson writes only the data key. Because of type erasure, T is resolved only when the
 * caller passes a full generic type, such as a TypeToken, to Gson.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 通用返回类型定义
 */
public final class DataRsp<T> {

    /**
     * Preset into mCode and mRetCode so a response lacking code or retcode can be told apart from
     * one reporting 0; mStat has no such default and reads 0 when absent.
     */
    public static final int DEFAULT_CODE = -99999;

    // 接口返回的stat字段
    @Expose(serialize = false)
    @SerializedName(value = "stat")
    @Deprecated
    public int mStat;

    // 接口返回的code字段
    @Expose(serialize = false)
    @SerializedName(value = "code")
    public int mCode = DEFAULT_CODE;

    @Expose(serialize = false)
    @SerializedName(value = "retcode")
    public int mRetCode = DEFAULT_CODE;

    @Expose(serialize = false)
    @SerializedName(value = "msg")
    public String mMsg;

    @SerializedName(value = "data")
    @Expose
    public T mData;

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public void setData(T mData) {
        this.mData = mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getRetCode() {
        return mRetCode;
    }

    @Deprecated
    public int getStat() {
        return mStat;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setRetCode(int mRetCode) {
        this.mRetCode = mRetCode;
    }

    public void setStat(int mStat) {
        this.mStat = mStat;
    }

    @Override
    public String toString() {
        return "DataRsp{" +
                "mCode=" + mCode +
                ", mRetCode=" + mRetCode +
                ", mStat=" + mStat +
                ", mMsg='" + mMsg + '\'' +
                ", mData=" + mData +
                '}';
    }
}
