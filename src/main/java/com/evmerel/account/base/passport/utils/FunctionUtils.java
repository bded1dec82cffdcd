/*
 * Shared static helpers for the passport module. They cover flags and strings kept in one private
 * SharedPreferences file, device, ROM, SIM and package-version queries, masking of e-mail
 * addresses and phone numbers for display, a global double-click guard, and turning URL spans in
 * text into styled clickable spans. Two pieces of static state are shared by all callers: the
 * cached ROM version read through reflection, and the time of the last click check. No call order
 * is required; the ROM version is worked out on first use and reused only once it parses to a
 * positive value.
 */
package com.evmerel.account.base.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AuthLoginSwitchRspBean;
import com.evmerel.account.base.passport.listener.HtmlStringClickListener;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.vote.VoteContentSupplier;

public class FunctionUtils {
    public static final float ROM_2_VERSION = 2.0f;
    public static final float ROM_3_VERSION = 3.0f;
    public static final float ROM_4_VERSION = 4.0f;
    public static final float ROM_5_VERSION = 5.0f;
    public static final float ROM_9_POINT_1_VERSION = 9.1f;
    public static final float ROM_3_POINT_6_VERSION = 3.6f;
    public static final float ROM_3_POINT_1_VERSION = 3.1f;
    public static final float ROM_2P5_VERSION = 2.5f;
    public static final int INT_0 = 0;
    public static final int INT_1 = 1;
    public static final int INT_3 = 3;
    public static final int INT_4 = 4;
    public static final int CON_11000 = 11000;
    public static final int CON_10000000 = 10000000;
    public static final int CON_100000 = 100000;
    public static final int TEN_THOUSANT = 10000;
    public static final int LENGTH_MARK = 4;
    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time in milliseconds of the latest isNotFastClick call, shared process-wide by every caller
     * and rewritten on each call, whether or not that call passed.
     */
    public static long lastClickTime;
    public static final String ROM_VERSION = "ro.vivo.rom.version";
    /**
     * Name of the single private preferences file behind every get/set helper here; PassportUtils
     * stores its permission-dialog flag in it too.
     */
    public static final String SHPREF_NAME = "accountsp";
    public static final String TAG = "FunctionUtils";
    /**
     * Cached ROM version; -1, or any value not above zero, is treated as unknown, so
     * getSystemRomVersion reads the system property again on every call until a positive number
     * parses.
     */
    public static float sVersion = -1;

    /**
     * 统计使用 系统文件apk的版本名称
     *
     * @param context
     * @return
     */
    public static String getApkVerNameForStatistics(Context context) {
        // If the package lookup throws, the name stays empty and only the prefix is left to pass
        // on.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //加入前缀 sysapk_
        return VoteContentSupplier.concat("sysapk_", versionName);
    }

    /**
     * dp to px
     *
     * @param value
     * @return
     */
    public static int dip2px(float value) {
        float scale = AccountBaseLib.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.0, so 28px.
        return (int) (value * scale + 0.5F);
    }

    /**
     * getBoolean
     *
     * @param context
     * @param name
     */
    public static boolean getBoolean(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(SHPREF_NAME,
                Context.MODE_PRIVATE);
        // A key that was never written reads as false.
        return settings.getBoolean(name, false);
    }

    /**
     * 缓存的三方登录的配置
     *
     * @param context
     * @return
     */
    public static AuthLoginSwitchRspBean getCacheAuthConfig(Context context) {
        // Reads the stored JSON; a missing or empty value yields null, while malformed JSON makes
        // Gson throw, which is not caught here.
        String JsonConfig = getString(context, "sp_auth_config_switch");
        AuthLoginSwitchRspBean authLoginSwitchRspBean = null;
        if (!TextUtils.isEmpty(JsonConfig)) {
            Gson gson = new Gson();
            authLoginSwitchRspBean = gson.fromJson(JsonConfig, AuthLoginSwitchRspBean.class);
        }
        return authLoginSwitchRspBean;
    }

    /**
     * 获取手机号码
     *
     * @param context 上下文引用
     * @return String类型的电话号码
     */
    public static String getChinaSimPhoneNum(Context context) {
        TelephonyManager manager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNum = null;
        try {
            // getLine1Number can throw a SecurityException when the phone-state permission is
            // missing; that is caught, phoneNum stays null and the method returns null.
            phoneNum = manager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(phoneNum)) {
            return null;
        }
        // replace removes every occurrence, not only a leading one, e.g. "+8613800000000" becomes
        // "13800000000".
        if (phoneNum.contains("+86")) {
            phoneNum = phoneNum.replace("+86", "");
        }
        return phoneNum;
    }

    /**
     * @Description getInt
     * @Param [context, name]
     **/
    public static int getInt(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(SHPREF_NAME,
                Context.MODE_PRIVATE);
        return settings.getInt(name, 0);
    }

    /**
     * 将hashmap 参数转为字符串列表
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> paramss) {
        ArrayList<String> paramsList = new ArrayList<String>();
        // Keys are dropped and values come out in HashMap iteration order, not insertion order; a
        // null value becomes "" so the list size always equals the map size.
        for (Map.Entry<String, String> entry : paramss.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            paramsList.add(value);
        }
        return paramsList;
    }

    /**
     * 设置被隐藏后的邮箱地址
     *
     * @param email
     * @return
     */
    public static String getSecretEmail(String email) {
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return "";
        }
        String[] emailStr = email.split("@");
        int eMailNameLength = emailStr[0].length();

        if (eMailNameLength <= 3) {
            return email;
        }
        email = emailStr[0].substring(0, eMailNameLength - 3 > 4 ? 4 : eMailNameLength - 3) + "**"
                + emailStr[0].substring(emailStr[0].length() - 1)
                + "@" + emailStr[1];
        return email;
    }

    /**
     * 设置被隐藏后的手机号
     *
     * @param phoneNumber
     * @return
     */
    public static String getSecretPhone(String phoneNumber) {
        try {
            // Empty input and anything with "@" (an e-mail) come back unchanged.
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.contains("@")) {
                return phoneNumber;
            }
            int phoneLen = phoneNumber.length();
            // Mask length is half the number, capped at four, e.g. 11 digits gives 4 and "12"
            // gives 1.
            int count = Math.min(phoneLen / 2, LENGTH_MARK);
            if (phoneLen < count + 1) {
                return "";
            }
            // The mask is centred: for "13812345678", headCount = (11 - 4) / 2 = 3, so the result
            // is "138****5678"; for "12", headCount is 0, so the result is "*2".
            int headCount = (phoneLen - count) / 2;
            StringBuilder builder = new StringBuilder();
            builder.append(phoneNumber, 0, headCount);
            for (int i = 0; i < count; i++) {
                builder.append("*");
            }
            builder.append(phoneNumber.substring(headCount + count));
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 获取sim卡所在的国家
     *
     * @return
     */
    public static String getSmsCountryISO(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimCountryIso();
    }

    /**
     * getString
     *
     * @param context
     * @param name
     */
    public static String getString(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(SHPREF_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(name, "");
    }

    /**
     * getString
     *
     * @param context
     * @param name
     * @param defStr
     */
    public static String getString(Context context, String name, String defStr) {
        SharedPreferences settings = context.getSharedPreferences(SHPREF_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(name, defStr);
    }

    /**
     * Calls the platform's hidden android.os.SystemProperties.get(String) through reflection,
     * because it is not public API.
     */
    public static String getSystemProperties(String key, String def) {
        String ret = def;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = key;
            ret = (String) get.invoke(null, valueArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reflection failure, a null result or an empty result all fall back to def.
        if (ret == null || ret.length() == 0) {
            ret = def;
        }
        return ret;
    }

    public static float getSystemRomVersion() {
        // Only a positive cached value is trusted, so an earlier failed parse does not stick.
        if (sVersion > 0) {
            return sVersion;
        }
        String romVersion = getSystemProperties(ROM_VERSION, null);
        VPLog.d(TAG, "romVersion: " + romVersion);
        if (!TextUtils.isEmpty(romVersion)) {
            // Drops the first four characters and parses the rest as a float; if the fifth
            // character onward is "3.5", the result is 3.5.
            String num = romVersion.substring(4);
            try {
                // On a parse failure sVersion keeps its old value, -1 the first time.
                sVersion = Float.parseFloat(num);
            } catch (Exception e) {
                // 解析失败时保留原值
            }
        }
        VPLog.d(TAG, "romVersion = " + sVersion);
        return sVersion;
    }

    /**
     * 获取apk的versionCode
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersion(Context context, String packageName) {
        // Returns 1 when the package is not installed or the lookup throws.
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            int version = pinfo.versionCode;
            VPLog.i(TAG, "version" + version);
            return version;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取apk的versionName
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getVersionName(Context context, String packageName) {
        // Falls back to "3.1" when the lookup fails.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            String version = pinfo.versionName;
            VPLog.i(TAG, "version" + version);
            return version;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "3.1";
    }

    public static boolean hasSimAndEnable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int simStatus = tm.getSimState();
        boolean isAirplaneModeOn = (Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0);
        VPLog.i(TAG, "hasSimAndEnable, absent = " + simStatus + ", isAirplaneModeOn = "
                + isAirplaneModeOn);
        // True only when the SIM state is READY and airplane mode is off.
        return !(simStatus != TelephonyManager.SIM_STATE_READY || isAirplaneModeOn);
    }

    public static boolean isAboveAndroid8() {
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean isEightSdkVersion = sdkVersion >= Build.VERSION_CODES.O;
        VPLog.i(TAG, "isEightSdkVersion=" + isEightSdkVersion);
        return isEightSdkVersion;
    }

    public static boolean isAboveRom2() {
        // An unknown ROM version reads as -1, so each isAboveRom check returns false in that case.
        return getSystemRomVersion() >= ROM_2_VERSION;
    }

    public static boolean isAboveRom3() {
        return getSystemRomVersion() >= ROM_3_VERSION;
    }

    public static boolean isAboveRom4() {
        return getSystemRomVersion() >= ROM_4_VERSION;
    }

    /**
     * Either condition is enough, so on a device whose ROM version can't be read the result
     * depends on the SDK level alone.
     */
    public static boolean isAboveRom5OrAndroid9() {
        boolean aboveRom5 = getSystemRomVersion() >= ROM_5_VERSION;
        boolean aboveAndroid9 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        VPLog.i(TAG, "aboveRom5=" + aboveRom5 + ",aboveAndroid9=" + aboveAndroid9);
        return aboveRom5 || aboveAndroid9;
    }

    public static boolean isNightMode() {
        boolean isNigthMode = false;
        String value = "";
        try {
            value = Settings.System.getString(AccountBaseLib.getContext().getContentResolver(), "vivo_nightmode_used");
            // Only the exact value "1" means night mode; a missing setting, any other value or an
            // exception leaves it false.
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                isNigthMode = true;
            }
            VPLog.i(TAG, "isNightMode(), value=" + value + ",isNigthMode=" + isNigthMode);
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        return isNigthMode;
    }

    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();
        // Passes when at least 500 ms have gone by since the previous call of any kind. With taps
        // at 1000, 1300 and 1700 ms, the first passes and the next two fail, because each rejected
        // tap also resets the timer.
        boolean isNotFastClick = currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return isNotFastClick;
    }

    public static boolean isOAuthAppInstalled(int authLoginType) {
        return false;
    }

    /**
     * setBoolean
     *
     * @param context
     * @param name
     * @param value
     */
    public static void setBoolean(Context context, String name, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(SHPREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        // apply writes to disk asynchronously, but a later getter on the same file sees the new
        // value at once.
        editor.apply();
    }

    /**
     * @Description setInt
     * @Param [context, name, value]
     **/
    public static void setInt(Context context, String name, int value) {
        SharedPreferences settings = context.getSharedPreferences(SHPREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    /**
     * 设置弹窗背景透明度
     */
    public static void setPopupBackgroundTransparent(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            // A dim amount of 0.4 darkens what lies behind the window by 40 percent.
            activity.getWindow().setDimAmount(0.4f);
        } else {
            VPLog.d(TAG, "activity is null");
        }
    }

    /**
     * setString
     *
     * @param context
     * @param name
     * @param value
     */
    public static void setString(Context context, String name, String value) {
        SharedPreferences settings = context.getSharedPreferences(SHPREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static void updateTextWithLink(CharSequence text, TextView textview, Context context,
                                          String url, final HtmlStringClickListener htmlStringClickedListener) {

        // Same as the full overload, with links coloured by the module's theme blue colour
        // resource.
        updateTextWithLink(text, textview, context, url, htmlStringClickedListener, R.color.accountsdk_vivo_theme_blue_color);
    }

    public static void updateTextWithLink(CharSequence text, TextView textview, final Context context,
                                          final String urlString, final HtmlStringClickListener htmlStringClickedListener, final int color) {
        // Copies the text into a mutable builder so existing spans can be swapped without touching
        // the caller's text.
        Spannable sp = Spannable.Factory.getInstance().newSpannable(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(sp);
        try {
            // Each URLSpan is replaced by a ClickableSpan over the same range, so a click goes to
            // the listener instead of opening a browser.
            URLSpan[] urlSpans = builder.getSpans(0, builder.length(), android.text.style.URLSpan.class);
            for (final URLSpan urlSpannable : urlSpans) {
                int start = builder.getSpanStart(urlSpannable);
                int end = builder.getSpanEnd(urlSpannable);
                builder.removeSpan(urlSpannable);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // A non-empty urlString overrides every link's own URL; otherwise each
                        // span reports its original URL.
                        htmlStringClickedListener.onHtmlStringClickedListener(TextUtils.isEmpty(urlString) ? urlSpannable.getURL() : urlString);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Link text takes the given colour resource and loses its underline.
                        ds.setColor(context.getResources().getColor(color));
                        ds.setUnderlineText(false);
                    }
                };
                // A removed span with no valid range is not replaced, so its text ends up plain.
                if (start > -1 && start < end) {
                    builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Without LinkMovementMethod the TextView does not deliver touches to ClickableSpans.
            textview.setMovementMethod(LinkMovementMethod.getInstance());
            textview.setText(builder);
        } catch (Throwable e) {
            // Any Throwable is only printed, in which case the TextView may keep its previous
            // text.
            e.printStackTrace();
        }
    }
}
