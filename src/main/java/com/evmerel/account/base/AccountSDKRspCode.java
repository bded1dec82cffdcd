/*
 * Carries the result of an account SDK operation as an integer code plus either an exception or a
 * message, together with the code constants and the predicates that classify a code. Each
 * constructor fills only one of the exception and message fields and leaves the other null, so
 * callers must check whichever one applies.
 */
package com.evmerel.account.base;

public class AccountSDKRspCode {
    /**
     * Prebuilt JSON text whose stat value "-8" matches CODE_CLIENT_DATA_ERROR, for reporting
     * malformed data as a ready response body.
     */
    public static final String JSON_CLIENT_DATA_ERROR = "{\"stat\": \"-8\",\"msg\": \"数据格式错误\",}";
    public static final int CODE_SUCCESS = 0;   //sdk处理成功
    public static final int TOKEN_VALID = 200;  //服务端返回token 有效时回调code
    public static final int ACCOUNT_ABNORMAL = 300; //账号信息异常

    public static final int CODE_ACCOUNT_HAS_LOGIN = -5;
    public static final int CODE_CLIENT_NET_ERROR = -1;
    public static final int CODE_CLIENT_OTHER_ERROR = -2;
    public static final int CODE_CLIENT_PARSE_ERROR = -3;
    public static final int CODE_CLIENT_ACCOUNT_NOT_LOGIN = -4;
    /**
     * The only server-side code here, and positive unlike the negative client codes;
     * isTokenInvalid compares against it.
     */
    public static final int CODE_SERVER_TOKEN_INVALID = 20002;
    public static final int CODE_AUTO_LOGIN_FAILED = -6;
    public static final int CODE_CHILD_INFO_FAILED = -7;
    public static final int CODE_CLIENT_DATA_ERROR = -8;
    public static final int DIALOG_CANCEL = -9;

    public int mCode;
    public Exception mException;
    public String mMSg;

    public AccountSDKRspCode(int code, Exception e) {
        this.mCode = code;
        this.mException = e;
    }

    public AccountSDKRspCode(int code, String msg) {
        this.mCode = code;
        this.mMSg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public Exception getException() {
        return mException;
    }

    public String getMSg() {
        return mMSg;
    }

    public boolean isTokenInvalid() {
        return CODE_SERVER_TOKEN_INVALID == mCode;
    }

    public boolean isAccountNotLogin() {
        return CODE_CLIENT_ACCOUNT_NOT_LOGIN == mCode;
    }

    /**
     * Only 0 counts as success, so a result coded TOKEN_VALID (200) or ACCOUNT_ABNORMAL (300)
     * makes this return false even though 200 reports a valid token.
     */
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "AccountSDKRspCode{" +
                "mCode=" + mCode +
                ", mMSg='" + mMSg + '\'' +
                ", mException=" + mException +
                '}';
    }
}
