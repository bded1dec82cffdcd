/*
 * Holds one account's profile and token strings, filled from JSON by parseAccountInfo and exported
 * as an Android Bundle by getBundledAccountInfo. Both paths fill the camelCase vivoToken field
 * from authtoken when it is empty. Parsing uses a plain Gson, which ignores @Expose, so every
 * field is read, including accountpwd and logintimeinfo. The Bundle export uses an expose-only
 * Gson, so fields without @Expose or marked serialize = false are left out. getAccountName and
 * getBundledAccountInfo write fields as a side effect, which changes what later getters return.
 */
package com.evmerel.account.base.passport.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class AccountInfo implements Serializable {
    /**
     * Pinned so Java serialization does not compute a UID from the class shape; a stream written
     * earlier still loads if later field changes stay compatible.
     */
    public static final long serialVersionUID = 1L;
    public static final String TAG = "AccountInfo";
    @SerializedName("id")
    @Expose
    public String id;
    // 我们接口返回的vivo_token
    @SerializedName("authtoken")
    @Expose
    public String authtoken;
    // 缺省的token
    @SerializedName("vivotoken")
    @Expose
    public String vivotoken;
    // 安全邮箱选项是否设置
    @SerializedName("hasEmail")
    @Expose
    public String hasEmail;
    @SerializedName("hasPwdPro")
    @Expose
    public String hasPwdPro;
    // 电话
    @SerializedName("phonenum")
    @Expose
    public String phoneNum;
    // 是否设置电话标志
    @SerializedName("hasPhone")
    @Expose
    public String hasPhoneNum;
    // 密保问题
    @SerializedName("question")
    @Expose
    public String question;
    @SerializedName("name")
    @Expose
    public String name;
    // 不参与Bundle导出
    @SerializedName(value = "accountpwd")
    public String accountpwd;
    @SerializedName("retrievedinfo")
    @Expose
    public String retrievedinfo;
    // 登录时间信息
    @SerializedName("logintimeinfo")
    @Expose(serialize = false)
    public String logintimeinfo;
    /**
     * The JSON and Bundle key is tokenUpTime with a capital T, unlike this field's name, so
     * lookups by key must use that spelling.
     */
    @SerializedName("tokenUpTime")
    @Expose
    public String tokenUptime;
    @SerializedName("upemail")
    @Expose
    public String upemail;
    @SerializedName("uppwd")
    @Expose
    public String uppwd;
    @SerializedName("uuid")
    @Expose
    public String uuid;
    // 安全邮箱
    @SerializedName("email")
    @Expose
    public String email;
    // oauth 返回的用户标识
    @SerializedName("openid")
    @Expose
    public String openid;
    @SerializedName("sk")
    @Expose
    public String sk;
    /**
     * getAccountName writes this only when it is empty, but every call to getBundledAccountInfo
     * overwrites it with name.
     */
    @SerializedName("account_name")
    @Expose
    public String account_name;
    // 脱敏后安全邮箱
    @SerializedName("encryptEmail")
    @Expose
    public String email_encrypt;
    // 脱敏后电话
    @SerializedName("encryptPhone")
    @Expose
    public String phoneNum_encrypt;
    @SerializedName("accountNameType")
    @Expose
    public String accountNameType;
    // pcs 的token
    @SerializedName("pcstoken")
    @Expose
    public String pcsToken;
    // 新的vivotoken，为空时取authtoken
    @SerializedName("vivoToken")
    @Expose
    public String vivoToken;
    // 手机号码对应的国家号码
    @SerializedName("regionCode")
    @Expose
    public String mRegionCode;

    /**
     * Never returns null. Malformed JSON throws inside the try, and a null result from fromJson
     * (for example on null input) fails at the token check below. Both exceptions are swallowed
     * and an empty instance is returned, so callers cannot tell a failed parse from a response
     * with no fields.
     */
    public static AccountInfo parseAccountInfo(final String info) {
        AccountInfo accountInfo = null;
        try {
            Gson gson = new Gson();
            accountInfo = gson.fromJson(info, AccountInfo.class);
            // Backfills the camelCase vivoToken field, not the lowercase vivotoken one, from
            // authtoken. For input {"authtoken":"a1"} the result has vivoToken "a1"; an input that
            // already carries vivoToken keeps it.
            if (TextUtils.isEmpty(accountInfo.getVivoTokenOld())) {
                accountInfo.setVivoTokenOld(accountInfo.getAuthtoken());
            }
        } catch (Exception e) {
        }
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        return accountInfo;
    }

    /**
     * Lazily falls back to name and stores it, so after the first call with an empty account_name
     * the field stays equal to that name even if name later changes.
     */
    public String getAccountName() {
        if (TextUtils.isEmpty(account_name)) {
            this.account_name = this.name;
        }
        return account_name;
    }

    public String getAccountNameType() {
        return accountNameType;
    }

    public String getAccountpwd() {
        return accountpwd;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    /**
     * Builds a Bundle keyed by JSON names, not Java field names (for example phonenum and
     * encryptEmail), by serializing this object to JSON and copying each entry across. First it
     * sets account_name to name and fills vivoToken from authtoken, so the object itself changes
     * on every call.
     */
    public Bundle getBundledAccountInfo() {
        this.account_name = this.name;
        if (TextUtils.isEmpty(this.vivoToken)) {
            this.vivoToken = this.authtoken;
        }
        Bundle data = new Bundle();

        // The expose-only Gson skips accountpwd, which has no @Expose, and logintimeinfo, marked
        // serialize = false. By default Gson also drops null fields, so a null field yields no key
        // rather than a null entry. Serialization follows the runtime class, but every
        // AccountInfoEx field is serialize = false, so subclasses add nothing here.
        String accountInfo = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
        try {
            JSONObject json = new JSONObject(accountInfo);
            Iterator<String> ite = json.keys();

            while (ite.hasNext()) {
                String key = ite.next();
                Object value = json.opt(key);

                // Every field this Gson writes is a String, so the String branch carries the data
                // in practice; a value of any type not listed below is skipped without notice.
                if (!TextUtils.isEmpty(key) && value != null) {
                    if (value instanceof String) {
                        data.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        data.putInt(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        data.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Long) {
                        data.putLong(key, (Long) value);
                    } else if (value instanceof Short) {
                        data.putShort(key, (Short) value);
                    } else if (value instanceof Float) {
                        data.putFloat(key, (Float) value);
                    } else if (value instanceof Double) {
                        data.putDouble(key, (Double) value);
                    } else if (value instanceof Byte) {
                        data.putByte(key, (Byte) value);
                    }
                }
            }
        } catch (Exception e) {
        }
        // A failure inside the try leaves the Bundle empty or holding the keys copied so far; it
        // is returned either way, never null.
        return data;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailEncrypt() {
        return email_encrypt;
    }

    public String getHasEmail() {
        return hasEmail;
    }

    public String getHasPhoneNum() {
        return hasPhoneNum;
    }

    public String getHasPwdPro() {
        return hasPwdPro;
    }

    public String getId() {
        return id;
    }

    public String getLogintimeinfo() {
        return logintimeinfo;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPcsToken() {
        return pcsToken;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPhoneNumEncrypt() {
        return phoneNum_encrypt;
    }

    public String getQuestion() {
        return question;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getRetrievedinfo() {
        return retrievedinfo;
    }

    public String getSk() {
        return sk;
    }

    public String getTokenUptime() {
        return tokenUptime;
    }

    public String getUpemail() {
        return upemail;
    }

    public String getUppwd() {
        return uppwd;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Despite the Old suffix, this reads the camelCase vivoToken field (JSON key vivoToken), the
     * one backfilled from authtoken. It is distinct from the lowercase vivotoken field.
     */
    public String getVivoTokenOld() {
        return vivoToken;
    }

    /**
     * Returns the lowercase vivotoken field (JSON key vivotoken), which has no fallback to
     * authtoken and may stay null.
     */
    public String getVivotoken() {
        return vivotoken;
    }

    public void setAccountName(String account_name) {
        this.account_name = account_name;
    }

    public void setAccountNameType(String accountNameType) {
        this.accountNameType = accountNameType;
    }

    public void setAccountpwd(String accountpwd) {
        this.accountpwd = accountpwd;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailEncrypt(String email_encrypt) {
        this.email_encrypt = email_encrypt;
    }

    public void setHasEmail(String hasEmail) {
        this.hasEmail = hasEmail;
    }

    public void setHasPhoneNum(String hasPhoneNum) {
        this.hasPhoneNum = hasPhoneNum;
    }

    public void setHasPwdPro(String hasPwdPro) {
        this.hasPwdPro = hasPwdPro;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogintimeinfo(String logintimeinfo) {
        this.logintimeinfo = logintimeinfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPcsToken(String pcsToken) {
        this.pcsToken = pcsToken;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoneNumEncrypt(String phoneNum_encrypt) {
        this.phoneNum_encrypt = phoneNum_encrypt;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    public void setRetrievedinfo(String retrievedinfo) {
        this.retrievedinfo = retrievedinfo;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setTokenUptime(String tokenUptime) {
        this.tokenUptime = tokenUptime;
    }

    public void setUpemail(String upemail) {
        this.upemail = upemail;
    }

    public void setUppwd(String uppwd) {
        this.uppwd = uppwd;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Writes the camelCase vivoToken field, the same one getVivoTokenOld reads.
     */
    public void setVivoTokenOld(String vivoTokenOld) {
        this.vivoToken = vivoTokenOld;
    }

    public void setVivotoken(String vivotoken) {
        this.vivotoken = vivotoken;
    }

}
