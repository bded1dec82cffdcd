/*
 * Carries an identification outcome as a success flag and an int code, set through the constructor
 * or the setters; it has no JSON annotations.
 */
package com.evmerel.account.base.passport.bean;

public class IdentifyEvent {
    public boolean mIssuc;
    public int mCode;

    @Override
    public String toString() {
        return "IdentifyEvent{" +
                "mIssuc=" + mIssuc +
                ", mCode='" + mCode + '\'' +
                '}';
    }

    /**
     * The only constructor needs both values, so there is no default state.
     */
    public IdentifyEvent(boolean issuc, int code) {
        mIssuc = issuc;
        mCode = code;
    }
    public int getCode() {
        return mCode;
    }

    public boolean isIssuc() {
        return mIssuc;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setIssuc(boolean issuc) {
        this.mIssuc = issuc;
    }

}
