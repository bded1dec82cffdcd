/*
 * Reads the active network from ConnectivityManager and reports it either as an int type code or
 * as a descriptive string. getNetWorkType is the base for the three boolean checks: it returns -1
 * for no network, or for a network that is not CONNECTED, and the platform type constant
 * otherwise. The two string methods give the same results: the type name for Wi-Fi, extra info
 * plus "_" plus the subtype name for mobile, and null for anything else.
 */
package com.evmerel.account.base.passport.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * 获取当前网络类型
     *
     * @return -1：没有网络 0：移动网络 1：WIFI网络
     */
    public static int getNetWorkType(Context context) {
        // -1 means no usable network; otherwise the value is a ConnectivityManager type such as
        // TYPE_MOBILE (0) or TYPE_WIFI (1).
        int mNetWorkType = -1;
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            return mNetWorkType;
        }
        // A network that is still connecting or is disconnecting counts as no network.
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return mNetWorkType;
        }
        int nType = networkInfo.getType();
        mNetWorkType = nType;
        return mNetWorkType;
    }

    /**
     * 获取当前网络信息
     *
     * @return
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network.
        return cm.getActiveNetworkInfo();
    }

    /**
     * Obtain the connectivity type
     *
     * @return
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        String ctype = null;
        NetworkInfo nInfo = connectivity.getActiveNetworkInfo();
        if (nInfo == null) {
            return ctype;
        }
        if (nInfo.getState() != NetworkInfo.State.CONNECTED) {
            return ctype;
        }

        int net_Type = nInfo.getType();
        // For mobile, a null extra info is appended as the text "null" by StringBuilder; types
        // other than Wi-Fi and mobile return null.
        if (net_Type == ConnectivityManager.TYPE_WIFI) {
            ctype = nInfo.getTypeName();
        } else if (net_Type == ConnectivityManager.TYPE_MOBILE) {
            String extra = nInfo.getExtraInfo();
            ctype = new StringBuilder().append(extra).append("_").append(nInfo.getSubtypeName())
                    .toString();
        }
        return ctype;
    }

    /**
     * @Description getConnectionTypeName
     * @Param [ctx]
    **/
    public static String getConnectionTypeName(Context ctx) {
        String ctype = null;
        NetworkInfo nInfo = getNetworkInfo(ctx);
        if (nInfo == null) {
            return ctype;
        }
        if (nInfo.getState() != NetworkInfo.State.CONNECTED) {
            return ctype;
        }
        // Gives the same results as getConnectionType; the mobile case falls into default, which
        // only breaks.
        switch (nInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                ctype = nInfo.getTypeName();
                break;
            case ConnectivityManager.TYPE_MOBILE:
                String extra = nInfo.getExtraInfo();
                ctype = new StringBuilder().append(extra).append("_")
                        .append(nInfo.getSubtypeName()).toString();
            default:
                break;
        }
        return ctype;
    }

    /**
     * 检测移动网络是否连接
     *
     * @return
     */
    public static boolean isMobileNetConnected(Context context) {
        return getNetWorkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 检测是否已经网络连接
     *
     * @return
     */
    public static boolean isNetConnected(Context context) {
        // Any connected type counts, including ones that are neither Wi-Fi nor mobile.
        return getNetWorkType(context) != -1;
    }

    /**
     * 检测WiFi是否连接
     *
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        return getNetWorkType(context) == ConnectivityManager.TYPE_WIFI;
    }


}
