/*
 * Holds one region's code, short and long names and phone prefix as mapped from JSON keys; the
 * getters and setters pass values through without checks or formatting.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

public class RegionModeH5 {
    /**
     * An int, so a response without code leaves 0; the string fields stay null when their keys are
     * absent.
     */
    @SerializedName("code")
    public int mCode;
    // 简短国家名称，例如：中国-CN
    @SerializedName("regionCode")
    public String mRegionCode;
    // 详细国家名称，例如：China-中国
    @SerializedName("regionName")
    public String mRegionName;
    //国家手机号前缀，例如：中国-86
    @SerializedName("regionPhoneCode")
    public String mRegionPhoneCode;

    public int getCode() {
        return mCode;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public String getRegionPhoneCode() {
        return mRegionPhoneCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        mRegionName = regionName;
    }

    public void setRegionPhoneCode(String regionPhoneCode) {
        mRegionPhoneCode = regionPhoneCode;
    }
}
