/*
 * Maps a JSON response carrying a main switch string and a list of per-app switch entries, keeping
 * the values as raw strings with no interpretation. No field carries @Expose, so only a Gson
 * without excludeFieldsWithoutExposeAnnotation (unlike the one in
 * AccountInfo.getBundledAccountInfo) fills them.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述: 第三方登录总开关与子开关
 */
public class AuthLoginSwitchRspBean {

    @SerializedName("mainSwitch")
    public String mMainSwitch;
    @SerializedName("list")
    public List<AuthSwitchListBean> mThirdPartyLoginSwitchListBeans;

    /**
     * Reads the same list field that setThirdPartyLoginSwitchListBeans writes; it is null if the
     * JSON had no list key.
     */
    public List<AuthSwitchListBean> getAuthLoginSwitchListBeans() {
        return mThirdPartyLoginSwitchListBeans;
    }

    public String getMainSwitch() {
        return mMainSwitch;
    }

    public void setMainSwitch(String mainSwitch) {
        mMainSwitch = mainSwitch;
    }

    public void setThirdPartyLoginSwitchListBeans(List<AuthSwitchListBean> authLoginSwitchListBeans) {
        mThirdPartyLoginSwitchListBeans = authLoginSwitchListBeans;
    }

    /**
     * 描述: 第三方登录开关
     */
    public static class AuthSwitchListBean {

        /**
         * Parsed as an int here, whereas ThirdPartyLoginSwitchRspBean keeps authAppType as a
         * String; a non-numeric value makes Gson fail on this class.
         */
        @SerializedName("authAppType")
        public int mAuthAppType;
        // 描述
        @SerializedName("desc")
        public String mDesc;
        // 子开关
        @SerializedName("subSwitch")
        public String mSwitch;

        public int getAuthAppType() {
            return mAuthAppType;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getSwitch() {
            return mSwitch;
        }

        public void setAuthAppType(int authAppType) {
            mAuthAppType = authAppType;
        }

        public void setDesc(final String desc) {
            mDesc = desc;
        }

        public void setSwitch(final String aSwitch) {
            mSwitch = aSwitch;
        }

    }

}
