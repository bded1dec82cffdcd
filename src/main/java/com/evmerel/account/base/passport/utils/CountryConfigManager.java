package com.evmerel.account.base.passport.utils;

import com.evmerel.account.base.passport.CountryConfig;

/**
 * Holds the process-wide country setting in a static field that defaults to China. From it, the
 * class works out whether the build is overseas and which region code applies. Every getter reads
 * the field at call time, so a later setCountry call changes all their results.
 */
public class CountryConfigManager {
    public static final String TAG = "Device";
    /**
     * Written only by isOverSea, which recomputes it on every call, so reading the field directly
     * can return a stale value.
     */
    public static boolean sIsOverSea;
    // 默认为国内版本
    public static CountryConfig sCountryConfig = CountryConfig.COUNTRY_CN;

    public static void setCountry(CountryConfig country){
        sCountryConfig = country;
    }

    public static CountryConfig getCountry(){
        VPLog.i(TAG, "sCountry=" + sCountryConfig);
        return sCountryConfig;
    }

    /**
     * 是否海外版本
     */
    public static boolean isOverSea() {
        sIsOverSea = sCountryConfig == CountryConfig.COUNTRY_CN ? false :true;
        VPLog.i(TAG, "sIsOverSea=" + sIsOverSea);
        return sIsOverSea;
    }

    /**
     * 获取机型所在那个大区
     */
    public static String getRegionCode() {
        String regionCode = "CN";
        // 按枚举值区分大区，其余均为国内
        switch (sCountryConfig) {
            case COUNTRY_IN:
                regionCode = "IN";
                break;
            case COUNTRY_OTHER_OVERSEA:
                regionCode = "SG";
                break;
            default:
                break;
        }
        return regionCode;
    }
}
