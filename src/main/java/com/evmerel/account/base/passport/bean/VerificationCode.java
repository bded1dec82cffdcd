/*
 * Pairs a code picture URL with its random number under the picUrl and randomNum keys, the same
 * keys AccountInfoEx reads, so one JSON body can fill either class.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

public class VerificationCode {
    // 混淆码图片
    @SerializedName("picUrl")
    public String mPicUrl;
    // 混淆码
    @SerializedName("randomNum")
    public String mRandomNum;
    // 获取混淆码图片
    public String getPicUrl() {
        return mPicUrl;
    }
    // 获取混淆码
    public String getRandomNum() {
        return mRandomNum;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }

}
