/*
 * Holds the signed-in user's token and openId, stored encrypted in the user_settings file, and
 * caches their decrypted forms in static fields shared by every instance. getTokenInfo and the id
 * getters call loadTokenIfNeeded, which decrypts from the file only while either cached value is
 * missing, then hand out a copy so callers cannot change the cached token. logout empties the
 * stored and cached token but leaves the cached openId.
 */
package com.leaf.data_safe_save.sp;

import com.leaf.base.INoProguard;

import app.api.JsonUtils;
import logging.AppLogger;
import app.text.StringUtils;

public final class SpUserSettings extends SecureSpAgent {


    /**
     * Token fields filled from the stored JSON by JsonUtils.fromJson in loadTokenIfNeeded.
     */
    public static class TokenInfo implements INoProguard {

        private String accessToken;
        private String avatarUrl;
        private long expiresIn;
        private String isMissNickname;
        private long recordTime;
        private String refreshToken;
        private String tokenType;
        private int uid;
        private int userId;
        private int userStatus;

        public void setRecordTime(long recordTime) {
            this.recordTime = recordTime;
        }

        /**
         * Copies every field into a new object; null in gives null out.
         */
        public static TokenInfo CopyToken(TokenInfo token) {
            if (token == null)
                return null;
            TokenInfo copy = new TokenInfo();
            copy.tokenType = token.tokenType;
            copy.expiresIn = token.expiresIn;
            copy.accessToken = token.accessToken;
            copy.refreshToken = token.refreshToken;
            copy.isMissNickname = token.isMissNickname;
            copy.avatarUrl = token.avatarUrl;
            copy.userStatus = token.userStatus;
            copy.recordTime = token.recordTime;
            copy.uid = token.uid;
            copy.userId = token.userId;
            return copy;
        }

        public void test() {
            // Swaps the two halves of the token in place: abcd becomes cdab, and for odd length
            // abcde becomes cdeab.
            if (this.accessToken != null) {
                this.accessToken = accessToken.substring(accessToken.length() / 2) + accessToken.substring(0, accessToken.length() / 2);
            }
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public int getUserId() {
            return userId;
        }

        public String getTokenType() {
            return tokenType;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public String getIsMissNickname() {
            return isMissNickname;
        }

        public long getRecordTime() {
            return recordTime;
        }

        public int getUid() {
            return uid;
        }

        public int getUserStatus() {
            return userStatus;
        }

    }

    public static final String KEY_OPENID = "key_openid";
    public static final String KEY_TIME = "key_time";
    public static final String KEY_USER_LOGIN_INFO = "key_user_login_info";

    public static String openId;
    public static SpUserSettings.TokenInfo tokenInfo;
    public boolean clearedByNet = false;


    public SpUserSettings() {
        super("user_settings");
    }


    public final void logout(boolean clearByNet) {
        AppLogger.log("login----->1000--->clear by net?" + clearByNet);
        if (tokenInfo != null) {
            // clearedByNet is set only when a token was cached and clearByNet is true, and nothing
            // in this class sets it back to false.
            if (clearByNet) clearedByNet = true;
        }

        // Writes an empty plain string; decryptValue turns it into an empty string when the key
        // loads, which loadTokenIfNeeded treats as no login info.
        putString(KEY_USER_LOGIN_INFO, "");
        tokenInfo = null;

    }

    public final int getUserId() {
        SpUserSettings.TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo != null ? tokenInfo.getUserId() : 0;
    }

    public final int getLoginUserId() {
        return getUserId();
    }

    /**
     * The signed-in user's uid, 0 when nobody is signed in.
     */
    public final int getUid() {
        SpUserSettings.TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo != null ? tokenInfo.getUid() : 0;
    }

    public final SpUserSettings.TokenInfo getTokenInfo() {
        loadTokenIfNeeded();
        // Both token and openId must be cached; a token without an openId gives null.
        if (tokenInfo == null || StringUtils.isEmptyString(openId)) {
            return null;
        }

        // Copies under the cached object's lock, so the caller gets its own TokenInfo.
        synchronized (tokenInfo) {
            return SpUserSettings.TokenInfo.CopyToken(tokenInfo);
        }
    }

    public final void loadTokenIfNeeded() {
        //如果openid等，有一个为空，则去本地获取一次
        if (tokenInfo == null || StringUtils.isEmptyString(openId)) {
            final String openid = decryptValue(KEY_OPENID);
            final String infoJson = decryptValue(KEY_USER_LOGIN_INFO);
            // With no stored info both cached values stay as they were, and each later call
            // decrypts both values again.
            if (StringUtils.isEmptyString(infoJson)) {
                //没有任何登录信息，直接退出
                return;
            }
            tokenInfo = JsonUtils.fromJson(infoJson, SpUserSettings.TokenInfo.class);
            openId = openid;
        }
    }


}
