/*
 * Holds one cached account-info entry: a key, its value, and the time in milliseconds it was last
 * stored. The Parcel constructor must read key, value and time in the same order that
 * writeToParcel writes them. isAccountInfoValidity treats an entry as fresh for 5000 ms after
 * construction or after setAccountInfoValue.
 */
package com.evmerel.account.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfoCacheBean implements Parcelable {
    public static final Creator<AccountInfoCacheBean> CREATOR = new Creator<AccountInfoCacheBean>() {
        @Override
        public AccountInfoCacheBean createFromParcel(Parcel source) {
            return new AccountInfoCacheBean(source);
        }

        @Override
        public AccountInfoCacheBean[] newArray(int size) {
            return new AccountInfoCacheBean[size];
        }
    };

    public String mAccountInfoKey;
    public String mAccountInfoValue;
    public long mCacheTime;

    public AccountInfoCacheBean(String accountInfoKey, String accountInfoValue) {
        mAccountInfoKey = accountInfoKey;
        mAccountInfoValue = accountInfoValue;
        mCacheTime = System.currentTimeMillis();
    }

    public AccountInfoCacheBean(Parcel in) {
        mAccountInfoKey = in.readString();
        mAccountInfoValue = in.readString();
        mCacheTime = in.readLong();
    }

    public String getAccountInfoValue() {
        return mAccountInfoValue;
    }

    public void setAccountInfoValue(final String accountInfoValue) {
        mAccountInfoValue = accountInfoValue;
        // Updating the value restarts the freshness window.
        mCacheTime = System.currentTimeMillis();
    }

    /**
     * 判断AccountInfo数据是否可以用
     */
    public boolean isAccountInfoValidity() {
        final long currentTime = System.currentTimeMillis();
        // If the clock is set back before mCacheTime, the entry counts as stale. For example, an
        // entry cached at 10000 is valid when checked at 14000 but not at 15001.
        if (currentTime >= mCacheTime && currentTime - mCacheTime <= 5000L) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountInfoKey);
        dest.writeString(mAccountInfoValue);
        dest.writeLong(mCacheTime);
    }
}
