/*
 * Maps the third-party login switch response: a random string, a main switch, and a list of
 * per-app entries that also report a bind result and a nickname. It mirrors AuthLoginSwitchRspBean
 * under the same JSON keys but keeps authAppType as a String, so the list parses here even when
 * that value is not numeric. Fields lack @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would leave every field null.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述:第三方登录开关
 */
public class ThirdPartyLoginSwitchRspBean {
    // 随机串
    @SerializedName("authAppRandomNum")
    public String mAuthAppRandomNum;
    // 总开关
    @SerializedName("mainSwitch")
    public String mMainSwitch;
    /**
     * Null when the JSON has no list key, so callers must check before iterating.
     */
    @SerializedName("list")
    public List<ThirdPartyLoginSwitchListBean> mThirdPartyLoginSwitchListBeans;

    public String getAuthAppRandomNum() {
        return mAuthAppRandomNum;
    }

    public String getMainSwitch() {
        return mMainSwitch;
    }

    public List<ThirdPartyLoginSwitchListBean> getThirdPartyLoginSwitchListBeans() {
        return mThirdPartyLoginSwitchListBeans;
    }

    public void setAuthAppRandomNum(String authAppRandomNum) {
        mAuthAppRandomNum = authAppRandomNum;
    }

    public void setMainSwitch(String mainSwitch) {
        mMainSwitch = mainSwitch;
    }

    public void setThirdPartyLoginSwitchListBeans(List<ThirdPartyLoginSwitchListBean> thirdPartyLoginSwitchListBeans) {
        mThirdPartyLoginSwitchListBeans = thirdPartyLoginSwitchListBeans;
    }

    /**
     * 描述:第三方登录开关
     */
    public static class ThirdPartyLoginSwitchListBean {
        /**
         * A String here, so comparing it with the int authAppType of AuthLoginSwitchRspBean
         * requires a conversion.
         */
        @SerializedName("authAppType")
        public String mAuthAppType;
        // 子开关
        @SerializedName("subSwitch")
        public String mSwitch;
        // 描述
        @SerializedName("desc")
        public String mDesc;
        // 绑定结果
        @SerializedName("bindResult")
        public String mBindResult;
        // 昵称
        @SerializedName("nickName")
        public String mNickName;

        public String getAuthAppType() {
            return mAuthAppType;
        }

        public String getBindResult() {
            return mBindResult;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getNickName() {
            return mNickName;
        }

        public String getSwitch() {
            return mSwitch;
        }

        public void setAuthAppType(String authAppType) {
            mAuthAppType = authAppType;
        }

        public void setBindResult(String bindResult) {
            mBindResult = bindResult;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public void setNickName(String nickName) {
            mNickName = nickName;
        }

        public void setSwitch(String mSwitch) {
            this.mSwitch = mSwitch;
        }

        /**
         * List.toString on the outer list calls this for each entry, so logging the list shows
         * every field of each entry; the outer class has no toString of its own.
         */
        @Override
        public String toString() {
            return "ThirdPartyLoginSwitchListBean{" +
                    "mAuthAppType='" + mAuthAppType + '\'' +
                    ", mSwitch='" + mSwitch + '\'' +
                    ", mDesc='" + mDesc + '\'' +
                    ", mBindResult='" + mBindResult + '\'' +
                    ", mNickName='" + mNickName + '\'' +
                    '}';
        }
    }

}
