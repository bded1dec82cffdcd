package com.evmerel.account.base.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Caches display metrics, status bar height, build properties and the app's package version in
 * static fields. initInfo fills them and should run before the getters, which otherwise return
 * zeros, null, version code -1 or name "0". Each lookup falls back on its own, so one failure
 * leaves the other values intact.
 */
public class DeviceInfo {
    public static final String TAG = "DeviceInfo";
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static int mStatusBarHeight;
    public static float mScreenDensity;
    /**
     * Stays -1, with name "0", until PackageUtil.initPackageInfo finds this app's package.
     */
    public static int mVerCode = -1;
    public static String mVerName = "0";

    /**
     * 机型型号
     */
    public static String sDeviceModel;
    /**
     * 机型软件版本号 BM0080_A_3.0.0 中的3.0.0
     */
    public static String sDeviceSoftwareVersion;
    /**
     * 机型版本号
     */
    public static String sSoftwareVersion;

    /**
     * App是否支持卸载
     */
    public static boolean sIsSupportAppUninstall;
    /**
     * 初始化信息
     */
    public static void initInfo(Context context){
        Resources resources = context.getResources();
        try {
            mScreenWidth = resources.getDisplayMetrics().widthPixels;
            mScreenHeight = resources.getDisplayMetrics().heightPixels;
            mScreenDensity = resources.getDisplayMetrics().density;
        } catch (Exception e) {
            // Fallback values used if reading the display metrics throws.
            mScreenWidth = 720;
            mScreenHeight = 1080;
            mScreenDensity = 2;
        }
        mStatusBarHeight = 0;
        try {
            // The internal dimension id is read by reflection; any failure is swallowed, and the
            // height stays 0.
            int id = (int) ReflectionHelper.getStaticProperty("com.android.internal.R$dimen", "status_bar_height");
            mStatusBarHeight = resources.getDimensionPixelSize(id);
        } catch (Exception e) {
        }

        // When the property is missing, the three version fields keep whatever they held before.
        String versionName = SystemPropertiesReflectHelper.getValue("ro.vivo.product.version", null);
        if (versionName != null) {
            sSoftwareVersion = versionName;
            try {
                // "BM0080_A_3.0.0" splits into BM0080, A and 3.0.0: the model takes the first part
                // and the software version the third. With fewer than three parts, the model is
                // set but index 2 throws, and the software version is left unchanged.
                String[] split = versionName.split("_");
                sDeviceModel = split[0];
                sDeviceSoftwareVersion = split[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True only when the property is exactly "yes"; a missing property reads as "no".
        sIsSupportAppUninstall = "yes".equals(SystemPropertiesReflectHelper.getValue("ro.vivo.uninstall", "no"));
        PackageUtil.initPackageInfo(context);
    }

    public static int getDeviceWidth(){
        return mScreenWidth;
    }

    public static int getDeviceHeight(){
        return mScreenHeight;
    }

    public static float getDeviceDensity(){
        return mScreenDensity;
    }

    public static int getDeviceHeight(Activity activity){
        // Reads live metrics from the activity rather than the cached value, and returns 0 when
        // the resources or metrics are null.
        Resources resources = activity.getResources();
        int heightPixels = 0;
        if(resources!=null && resources.getDisplayMetrics()!=null){
            heightPixels =resources.getDisplayMetrics().heightPixels;
        }
        return heightPixels;
    }

    public static int getDeviceStatusBarHeight(){
        return mStatusBarHeight;
    }

    public static String getSoftwareVersion() {
        return sSoftwareVersion;
    }

    public static String getDeviceModel() {
        return sDeviceModel;
    }

    public static String getDeviceSoftwareVersion() {
        return sDeviceSoftwareVersion;
    }

    /**
     * 内置App是否支持卸载
     */
    public static boolean isInternalAppsUninsalladble() {
        return sIsSupportAppUninstall;
    }

    public static class PackageUtil {

        public static void initPackageInfo(Context context){
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

                    if (pi != null) {
                        // The fields are overwritten only when the package is found;
                        // NameNotFoundException leaves the defaults in place.
                        DeviceInfo.mVerCode = pi.versionCode;
                        DeviceInfo.mVerName = pi.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        public static int getVerCode() {
            return DeviceInfo.mVerCode;
        }

        public static String getVerName() {
            return DeviceInfo.mVerName;
        }

    }
}
