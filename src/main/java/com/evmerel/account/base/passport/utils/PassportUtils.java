/*
 * Static helpers for the passport flow. Most features are gated on the installed version code of
 * the account package, which is read on every call and is -1 when that package is missing, so each
 * support check is then false. It also picks the login screen class by region and type, stores the
 * permission-dialog flag through FunctionUtils preferences, and converts nested HashMap/ArrayList
 * data into org.json objects. The remaining helpers read locale and connection info, or trim a
 * phone region code.
 */
package com.evmerel.account.base.passport.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.activity.LoginActivity;
import com.evmerel.account.base.passport.activity.LoginActivityOverSeas;
import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 工具类
 */
public class PassportUtils {
    public static final String TAG = "Utils";
    public static final String BRAND_IQOO = "iqoo";

    public static boolean mIsImportSDK3;

    /**
     * 是否为android p以上设备
     *
     * @return
     */
    public static boolean isAboveAndroidP() {
        // Strictly greater, so Android P itself returns false; only Q and later return true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    public static boolean isNotEmpty(String content) {

        return !(TextUtils.isEmpty(content));
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getAccountVersionName() {
        try {
            // Returns "" when the account package is not installed or the lookup throws.
            PackageManager packageManager = AccountBaseLib.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo("com.evmerel.account", 0);
            String versionName = packageInfo.versionName;
            VPLog.d(TAG, "getAccountAPKVersion APK VersionName=" + versionName);
            return versionName;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return "";
    }

    public static int getAccountVersion() {
        try {
            PackageManager packageManager = AccountBaseLib.getContext().getPackageManager();
            // -1 on failure keeps every version-threshold check below false.
            int version = packageManager
                    .getPackageInfo("com.evmerel.account", 0).versionCode;
            VPLog.d(TAG, "getAccountAPKVersion APK Version=" + version);
            return version;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return -1;
    }

    public static String getImei() {
        return "123456789012345";
    }

    public static boolean isAccountOverSeasupport() {
        // Compares the account package's version code with a fixed threshold; a version of 5000
        // passes here, while 4999 passes only the 4020 and 24 checks.
        return (getAccountVersion() >= 5000);
    }

    public static boolean isAccountAppSupportGlobal() {
        return (getAccountVersion() >= 5000);
    }

    public static boolean isAccountAppSupportAIDL() {
        return (getAccountVersion() >= 24);
    }

    /**
     * 是否支持登录启动器
     *
     * @return
     */
    public static boolean isAccountAppSupportLauncher() {
        return (getAccountVersion() >= 5300);
    }

    /**
     * 账户支持AIDL的同时，vivotoken不为空
     *
     * @return boolean
     */
    public static boolean isAccountAppSupportAIDLAndUseNewToken() {
        // The token is checked first, so an empty token skips the package lookup entirely.
        return PassportUtils.isNotEmpty(PassportInfoPresenter.getInstance().getvivoToken()) && isAccountAppSupportAIDL();
    }

    /**
     * 账户aidl支持本地命令
     *
     * @return boolean [true支持.false不支持.]
     */
    public static boolean isAccountAppCommandAIDL() {
        return (getAccountVersion() >= 5100);
    }

    /**
     * 账户是否支持自定义校验密码弹窗
     *
     * @return boolean [true支持.false不支持.]
     */
    public static boolean isAccountAppSupportCustomVerifyPasswordDialog() {
        return (getAccountVersion() >= 4020);
    }

    public static boolean isAppDebuggable(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // True only when the app was built with the debuggable flag set.
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Class getLoginActivity(String type) {
        // Overseas builds always get the overseas screen whatever the type; otherwise "3" selects
        // LoginActivity and any other value, null included, selects LoginMsgVerifyActivity.
        if (CountryConfigManager.isOverSea()) {
            return LoginActivityOverSeas.class;
        } else {
            if ("3".equals(type)) {
                return LoginActivity.class;
            }

            return LoginMsgVerifyActivity.class;
        }
    }

    /**
     * 权限弹窗是否已显示过
     *
     * @return true 已显示过
     * */
    public static boolean isPermissionDialogShowed(Context context) {
        // Reads false until setPermissionDialogShowed has stored true.
        return FunctionUtils.getBoolean(context, "sp_accountsdk_permission_dialog_showed");
    }

    public static void setPermissionDialogShowed(Context ctx, boolean flag) {
        FunctionUtils.setBoolean(ctx, "sp_accountsdk_permission_dialog_showed", flag);
    }

    /**
     * Recursively converts HashMap values to JSONObject and ArrayList values to JSONArray, with
     * children converted before their parent is built.
     */
    public static Object jsonEnclose(Object data) {
        try {
            if (data instanceof Map) {
                // The unchecked cast means a Map that is not a HashMap throws here, which is
                // caught and gives null.
                HashMap<String, Object> map = (HashMap<String, Object>) data;
                JSONStringer stringer = new JSONStringer().object();
                Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    stringer.key(entry.getKey()).value(jsonEnclose(entry.getValue()));
                }
                // The object is written out as JSON text with JSONStringer and then parsed back
                // into a JSONObject.
                return new JSONObject(new JSONTokener(stringer.endObject().toString()));
            } else if (data instanceof ArrayList) {
                ArrayList listData = (ArrayList) data;
                JSONStringer stringer = new JSONStringer().array();
                for (int i = 0; i < listData.size(); i++) {
                    stringer.value(jsonEnclose(listData.get(i)));
                }
                return new JSONArray(new JSONTokener(stringer.endArray().toString()));
            } else {
                // Strings, numbers, other lists and every other value are returned unchanged.
                return data;
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        // Reached only after an exception, which is logged.
        return null;
    }

    public static void checkPut(HashMap<String, String> params, String key, String value) {
        // The put is skipped for a null map, or when the key or value is null or empty, so empty
        // values never reach the request map.
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * 获取当前连接类型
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
     * 获取当前语言环境
     *
     * @return
     */
    public static String getLanguage() {
        // For example "en_US"; if the default locale has no country, the result ends in "_", as in
        // "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    public static String getPolicyLanguage() {
        if (CountryConfigManager.isOverSea()) {

            // Overseas builds always use "en_US" and all others "zh_CN", whatever the device
            // locale.
            return "en_US";
        }
        return "zh_CN";
    }

    /**
     * 去除国家码中的+前缀
     *
     * @return 不含+的国家码
     */
    public static String getRegionPhoneCode(String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            return null;
        }
        // Once a leading "+" is found, replace removes every "+" in the string, e.g. "+86" gives
        // "86"; empty input gives null.
        if (regionCode.startsWith("+")) {
            regionCode = regionCode.replace("+", "");
        }
        return regionCode;
    }

}
