/*
 * Provides a process-wide singleton holding up to 100 AccountInfoCacheBean entries in an LruCache
 * keyed by account-info name. updateCachedInfo copies each non-empty string from a Bundle through
 * setAccountInfoValue. That method creates a bean, or refreshes an existing bean's value and
 * timestamp. getAccountInfo returns a value regardless of its age, while isAccountInfoValidity
 * also applies the bean's 5-second freshness check.
 */
package com.evmerel.account.base.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

public class AccountInfoCacheManger {
    public static final int LRU_CACHE_MAX_SIZE = 100;
    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    public static volatile AccountInfoCacheManger instance;

    public LruCache<String, AccountInfoCacheBean> mAccountInfoCache = new LruCache<String, AccountInfoCacheBean>(LRU_CACHE_MAX_SIZE);

    public static AccountInfoCacheManger getInstance() {
        if (instance == null) {
            synchronized (AccountInfoCacheManger.class) {
                if (instance == null) {
                    instance = new AccountInfoCacheManger();
                }
            }
        }
        return instance;
    }

    public String getAccountInfo(final String accountInfoKey) {
        AccountInfoCacheBean cacheBean = mAccountInfoCache.get(accountInfoKey);
        if (cacheBean != null) {
            return cacheBean.getAccountInfoValue();
        }
        return null;
    }

    public void setAccountInfoValue(final String accountInfoKey, final String accountInfoValue) {
        // Empty keys or values are ignored, so an empty string never overwrites a cached value.
        if (!TextUtils.isEmpty(accountInfoKey) && !TextUtils.isEmpty(accountInfoValue)) {
            AccountInfoCacheBean cacheBean = mAccountInfoCache.get(accountInfoKey);
            if (cacheBean == null) {
                cacheBean = new AccountInfoCacheBean(accountInfoKey, accountInfoValue);
                mAccountInfoCache.put(accountInfoKey, cacheBean);
            } else {
                cacheBean.setAccountInfoValue(accountInfoValue);
            }
        }
    }

    /**
     * 判断此key是否有效缓存
     */
    public boolean isAccountInfoValidity(final String accountInfoKey) {
        if (hasAccountInfo(accountInfoKey)) {
            return mAccountInfoCache.get(accountInfoKey).isAccountInfoValidity();
        }
        return false;
    }

    public boolean hasAccountInfo(final String accountInfoKey) {
        AccountInfoCacheBean cacheBean = mAccountInfoCache.get(accountInfoKey);
        return cacheBean != null;
    }

    public void clearAll() {
        // Drops all entries, so getAccountInfo returns null for every key until new values are
        // set.
        mAccountInfoCache.evictAll();
    }

    public void updateCachedInfo(Bundle bundle) {
        if (bundle != null && bundle.keySet() != null) {
            for (String key : bundle.keySet()) {
                // getString returns null for non-string values, so those entries are skipped.
                if (!TextUtils.isEmpty(bundle.getString(key))) {
                    setAccountInfoValue(key, bundle.getString(key));
                }
            }
        }
    }
}
