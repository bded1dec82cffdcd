/*
 * Sets up the Sensors Analytics SDK and feeds it events and shared properties. initSensors
 * configures and starts the SDK, turns on automatic start, end, screen and click tracking without
 * the fragments in ignoredFragments, and registers a callback that rebuilds the global properties
 * from the singleton's page fields whenever the SDK asks for them. Callers set pageName, pageUrl,
 * pageCategory1, pageCategory2 and sourceChannel on getInstance(), log the user in, and send
 * events through trackPageView or its aliases, turning HashMaps into JSONObject with the
 * conversion helpers. Every other method reaches the SDK through SensorsDataAPI.sharedInstance(),
 * which initSensors starts.
 */
package app.tracking;

import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.cymerio.bbs.main.IQOOMainMineFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubFindFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubIndexFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubIntegralFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindConsulationFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindOfficeInformationFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindOfficeOnlineFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexEssenceThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexFocusThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexPlateThreadItemsFragment;
import com.cymerio.bbs.pages.huodong.AllHuoDongFragment;
import com.cymerio.bbs.pages.huodong.EndHuoDongFragment;
import com.cymerio.bbs.pages.huodong.HuoDongFragment;
import com.cymerio.bbs.pages.huodong.MyHuoDongFragment;
import com.cymerio.bbs.pages.huodong.OngoingHuoDongFragment;
import com.cymerio.bbs.pages.mine.MyFansFragment;
import com.cymerio.bbs.pages.mine.MyFocusFragment;
import com.cymerio.bbs.pages.search.SearchResultFragment;
import com.cymerio.bbs.pages.search.SearchThreadItemsFragment;
import com.cymerio.bbs.pages.search.UserListFragment;
import com.cymerio.bbs.pages.topic.TopicListSubSubItemHotFragment;
import com.cymerio.bbs.pages.topic.TopicListSubSubItemNewFragment;
import com.cymerio.bbs.pages.topic.TopicTabActivity;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;
import com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureConfig;
import com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureData;
import com.sensorsdata.analytics.android.sdk.plugin.encrypt.SAEncryptStorePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.CollectionUtils;
import app.text.StringUtils;

public final class SensorsTracker {

    /**
     * Fragments left out of automatic screen tracking by initSensors; Arrays.asList gives a
     * fixed-size list, so calling add on it at runtime throws UnsupportedOperationException and
     * entries have to be changed here.
     */
    public final static List<Class<?>> ignoredFragments = Arrays.asList(
            IQOONewMainFragment.class,
            IQOONewMainSubIndexFragment.class,
            IQOONewMainSubFindFragment.class,
            IQOONewMainSubIntegralFragment.class,
            NewMainIndexEssenceThreadItemsFragment.class,
            NewMainIndexFocusThreadItemsFragment.class,
            NewMainIndexPlateThreadItemsFragment.class,
            NewMainFindConsulationFragment.class,
            NewMainFindOfficeInformationFragment.class,
            NewMainFindOfficeOnlineFragment.class,
            IQOOMainMineFragment.class,
            MyFocusFragment.class,
            MyFansFragment.class,
            HuoDongFragment.class,
            MyHuoDongFragment.class,
            EndHuoDongFragment.class,
            AllHuoDongFragment.class,
            OngoingHuoDongFragment.class,
            TopicListSubSubItemNewFragment.class,
            TopicListSubSubItemHotFragment.class,
            SearchThreadItemsFragment.class,
            TopicTabActivity.TopicTabFragment.class,
            SearchResultFragment.class,
            UserListFragment.class,
            EmptyFragment.class
    );

    /**
     * Sent by buildSuperProperties as source_channel with every event; while it is null the
     * property goes out as an empty string.
     */
    public String sourceChannel;

    // 手动管理的一级二级页面名字
    public String pageName;
    /**
     * Sent as $latest_landing_page; when StringUtils.isEmptyString reports it empty,
     * buildSuperProperties uses the class name of the first Activity in the stack instead.
     */
    public String pageUrl;
    /**
     * Sent as page_category_1 and page_category_2 on every event, and kept until a caller
     * overwrites them.
     */
    public String pageCategory1;
    public String pageCategory2;

    /**
     * All options are set before startWithConfigOptions, and the sharedInstance calls come after
     * it, so they act on the instance that start has set up.
     */
    public static void initSensors(Context context) {
        String serverUrl = "https://analytics.example/sa?project=production";

        SAConfigOptions options = new SAConfigOptions(serverUrl);
        // Events are sent every 30 seconds (30000 ms) or once 100 are cached.
        options.setFlushInterval(30000);
        options.setFlushBulkSize(100);

        options.registerStorePlugin(new SAEncryptStorePlugin(context));

        // 主动采集
        options.enableTrackAppCrash()
                .enableJavaScriptBridge(true)
                .enableTrackPageLeave(true, true)
                .ignorePageLeave(Arrays.<Class<?>>asList(EmptyFragment.class));

        SensorsDataAPI.startWithConfigOptions(context, options);

        ArrayList<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        // Auto-tracks app start, app end, screen views and clicks; the next two calls add screen
        // views for fragments and then drop those in ignoredFragments.
        SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        SensorsDataAPI.sharedInstance().ignoreAutoTrackFragments(ignoredFragments);

        // 全局的事件属性
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                // Rebuilt on every call, so the current page fields and landing page go with each
                // event; toJsonString needs String values, which buildSuperProperties always puts.
                return toJsonString(buildSuperProperties());
            }
        });
    }

    /**
     * Attaches exposure tracking for event to view with jsonGetter as its properties;
     * trackExposureWithSource differs only by an element source and 0.5 instead of 1.0 as the
     * second config argument.
     */
    public static void trackExposure(@NonNull View view, @NonNull String event, @Nullable JSONObject jsonGetter) {
        SAExposureConfig config = new SAExposureConfig(1.0f, 1.0d, true);
        SAExposureData data = new SAExposureData(event, jsonGetter, config);
        SensorsDataAPI.sharedInstance().addExposureView(view, data);
    }

    public static void trackExposureWithSource(@NonNull View view, @NonNull String event, @Nullable String elementSource, @Nullable JSONObject jsonGetter) {
        SAExposureConfig config = new SAExposureConfig(1.0f, 0.5d, true);
        SAExposureData data = new SAExposureData(event, jsonGetter, elementSource, config);
        SensorsDataAPI.sharedInstance().addExposureView(view, data);
    }

    /**
     * Logs in with the stored user id as a decimal string, so 1024 becomes "1024"; an id of 0 or
     * below counts as no user and no login call is made.
     */
    public static void loginSensorsUser() {
        int userId = SpManager.getInstance().getUserId();
        if (userId > 0) {
            SensorsDataAPI.sharedInstance().login(StringUtils.toStringSafe(Integer.valueOf(userId)));
        }
    }

    /**
     * Sends event with jsonGetter as its properties; the SDK adds the registered dynamic super
     * properties on top.
     */
    public static void trackPageView(@NonNull String event, @Nullable JSONObject jsonGetter) {
        StringUtils.equalsNullSafe(event, "GeneralPageView");

        SensorsDataAPI.sharedInstance().track(event, jsonGetter);
    }

    public SensorsTracker() {
    }

    /**
     * Lazily creates the one shared holder of page fields; the second null check inside the lock
     * stops a thread that waited there from replacing the instance another thread just made.
     */
    public static SensorsTracker getInstance() {
        if (instance == null) {
            synchronized (SensorsTracker.class) {
                if (instance == null) {
                    instance = new SensorsTracker();
                }
            }
        }
        return instance;
    }

    public static SensorsTracker instance;

    /**
     * Collects the global properties as String-to-String entries: page fields from getInstance(),
     * fixed platform values and device data from Build. Example: with pageUrl unset and activities
     * [MainActivity, DetailActivity], $latest_landing_page is MainActivity's fully qualified class
     * name; with no activities it is empty.
     */
    public static HashMap buildSuperProperties() {
        HashMap map = new HashMap<String, String>();
        ArrayList<Activity> list = ActivityStackManager.copyActivities();
        String pageUrl = getInstance().pageUrl;
        // 未手动设置落地页时，取栈底的 Activity
        if (StringUtils.isEmptyString(pageUrl)) {
            pageUrl = CollectionUtils.sizeOf(list) > 0 ? list.get(0).getClass().getName() : "";
        }
        map.put("$latest_landing_page", pageUrl);
        map.put("channel_source", "1");
        map.put("platform_name", "app");
        map.put("device_brand", Build.BRAND);
        map.put("device_manufacturer", Build.MANUFACTURER);
        map.put("device_model", Build.MODEL);
        map.put("device_os", "ANDROID");
        String os_version = Build.VERSION.RELEASE;
        // A null release would otherwise become an empty string in toJsonString; UNKNOWN marks it
        // instead.
        if (os_version == null) os_version = "UNKNOWN";
        map.put("device_os_version", os_version);
        map.put("page_category_1", getInstance().pageCategory1);
        map.put("page_category_2", getInstance().pageCategory2);
        map.put("page_name", getInstance().pageName);
        map.put("source_channel", getInstance().sourceChannel);
        return map;
    }

    /**
     * Copies entries into a JSONObject, skipping null or empty keys and writing null values as "".
     * Each value is cast to String, so a map holding another type throws ClassCastException.
     * Example: {page_name=null, ""=x} gives {"page_name":""}.
     */
    public static JSONObject toJsonString(HashMap properties) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) properties.entrySet())) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || key.length() == 0) continue;
            if (value == null) value = "";
            try {
                // With a non-null key and a String value this put does not throw; the catch only
                // logs.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Works like toJsonString but takes any value type, storing each as given, so numbers and
     * booleans keep their JSON types. A value JSONObject rejects, such as a NaN or infinite
     * double, is logged and its key left out.
     */
    public static JSONObject toJsonObject(HashMap properties) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) properties.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || key.length() == 0) continue;
            if (value == null) value = "";
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Same as trackPageView; the callers' other names for it.
     */
    public static void track(@NonNull String event, @Nullable JSONObject jsonGetter) {
        trackPageView(event, jsonGetter);
    }

    /**
     * Another alias that forwards to trackPageView unchanged.
     */
    public static void report(@NonNull String event, @Nullable JSONObject jsonGetter) {
        trackPageView(event, jsonGetter);
    }

    /**
     * toJson and toProperties both forward to toJsonObject unchanged.
     */
    public static JSONObject toJson(HashMap properties) {
        return toJsonObject(properties);
    }

    public static JSONObject toProperties(HashMap properties) {
        return toJsonObject(properties);
    }

    /**
     * Same as toJsonObject, with collection values (the tag lists) sent as JSON arrays.
     */
    public static JSONObject toJsonObjectWithLists(HashMap properties) {
        // Builds a new map, so the caller's map is not modified; a null key is copied over and
        // then skipped by toJsonObject.
        HashMap converted = new HashMap();
        for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) properties.entrySet()) {
            Object value = entry.getValue();
            // Example: a List value ["a","b"] becomes the JSON array ["a","b"], while a String or
            // number passes through as is.
            converted.put(entry.getKey(), value instanceof Collection ? new JSONArray((Collection) value) : value);
        }
        return toJsonObject(converted);
    }

    /**
     * Forwards to PageTracker.buildPageParams with the same arguments; formatTime below forwards
     * to PageTracker.formatPostTime in the same way.
     */
    public static HashMap buildBaseParams(TrackRecord record, String page_category_2, String page_name) {
        return PageTracker.buildPageParams(record, page_category_2, page_name);
    }

    public static String formatTime(String time) {
        return PageTracker.formatPostTime(time);
    }

    /**
     * Listens for account changes of the given types only (API 26 and up).
     */
    public static void addAccountsUpdatedListener(AccountManager accountManager, OnAccountsUpdateListener listener, String[] accountTypes) {
        // A null handler delivers callbacks on the main thread, and false means the listener is
        // not called at once with the current accounts, only on later changes.
        accountManager.addOnAccountsUpdatedListener(listener, null, false, accountTypes);
    }
}
