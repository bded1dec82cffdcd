/*
 * Extends AccountInfo with further login-response fields such as verification flags,
 * verification-code picture data and account masking. Every field declared here is
 * @Expose(serialize = false), so Gson can read them from JSON but getBundledAccountInfo never puts
 * them in the Bundle. parseAccountInfo builds a plain AccountInfo, so it never fills them. Getters
 * turn the int flags into booleans by testing for exactly 1.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountInfoEx extends AccountInfo {
    /**
     * 是否需要身份验证
     */
    @SerializedName("idVerifyFlag")
    @Expose(serialize = false)
    public int verifyFlag = 1;
    /**
     * 混淆码
     */
    @SerializedName("randomNum")
    @Expose(serialize = false)
    public String randomNum;
    /**
     * 混淆码图片
     */
    @SerializedName("picUrl")
    @Expose(serialize = false)
    public String picUrl;
    /**
     * 是否支持快速登录
     */
    @SerializedName("fastLoginFlag")
    @Expose(serialize = false)
    public int fastLoginFlag;
    // 加密的账号信息
    @SerializedName("encryptAccount")
    @Expose(serialize = false)
    public String encryptAccount;
    // 账号信息明文
    @SerializedName("account")
    @Expose(serialize = false)
    public String account;
    /**
     * 是否为简单密码
     */
    @SerializedName("simplePwdFlag")
    @Expose(serialize = false)
    public boolean simplePwdFlag;
    /**
     * Same JSON key as the random string in ThirdPartyLoginSwitchRspBean.
     */
    @SerializedName("authAppRandomNum")
    @Expose(serialize = false)
    public String mAuthAppRandomNum;
    @SerializedName("secretUUID")
    @Expose(serialize = false)
    public String mSecretUUID;
    @SerializedName("bizzCode")
    @Expose(serialize = false)
    public String bizzCode;
    @SerializedName("codeType")
    @Expose(serialize = false)
    public String codeType;
    @SerializedName("maskAccount")
    @Expose(serialize = false)
    public String maskAccount;
    /**
     * Kept as a raw int; unlike the other int flags, no getter turns it into a boolean.
     */
    @SerializedName("simplePwdNoteBox")
    @Expose(serialize = false)
    public int simplePwdNoteBox;
    @SerializedName("avatar")
    @Expose(serialize = false)
    public String avatar;
    /**
     * Only the value 1 counts as true in isReplayAccount; a missing key leaves 0.
     */
    @SerializedName("isReplayNum")
    @Expose(serialize = false)
    public int isReplayNum;

    /**
     * Gson creates instances through this no-arg constructor, so field initializers run.
     * verifyFlag stays 1 when the JSON lacks idVerifyFlag, while fastLoginFlag and isReplayNum
     * stay 0.
     */
    public AccountInfoEx() {
    }

    public String getAccount() {
        return account;
    }

    public String getAuthAppRandomNum() {
        return mAuthAppRandomNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBizzCode() {
        return bizzCode;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getEncryptAccount() {
        return encryptAccount;
    }

    public String getMaskAccount() {
        return maskAccount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public String getSecretUUID() {
        return mSecretUUID;
    }

    public boolean getSimplePwdFlag() {
        return simplePwdFlag;
    }

    public int getSimplePwdNoteBox() {
        return simplePwdNoteBox;
    }

    /**
     * True only for exactly 1, so with no idVerifyFlag in the JSON this reports true by default;
     * values such as 0, 2 or -1 give false.
     */
    public boolean getVerifyFlag() {
        return verifyFlag == 1 ? true : false;
    }

    public boolean isReplayAccount() {
        return isReplayNum == 1 ? true : false;
    }

    /**
     * 是否支持快速登录.
     */
    public boolean isSupportFastLogin() {
        // Only 1 enables fast login; an absent fastLoginFlag leaves 0 and yields false.
        return fastLoginFlag == 1 ? true : false;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthAppRandomNum(String authAppRandomNum) {
        mAuthAppRandomNum = authAppRandomNum;
    }

    public void setBizzCode(String bizzCode) {
        this.bizzCode = bizzCode;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setEncryptAccount(String encryptAccount) {
        this.encryptAccount = encryptAccount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public void setSecretUUID(String secretUUID) {
        mSecretUUID = secretUUID;
    }

    public void setSimplePwdFlag(boolean simplePwdFlag) {
        this.simplePwdFlag = simplePwdFlag;
    }

    public void setSimplePwdNoteBox(int simplePwdNoteBox) {
        this.simplePwdNoteBox = simplePwdNoteBox;
    }
}
