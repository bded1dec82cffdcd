/*
 * Sets up and checks push registration for the running app through a lazily created singleton.
 * Construction hands the context to the shared AppHolder and PushClient. configure records the
 * app's switches, queues a privacy sync and initializes the push client once. It then checks the
 * manifest for the receivers, services, permissions and meta-data the detected mode needs, and
 * dispatches an event to the client. The check overwrites the static component, permission,
 * service and receiver arrays in Utility, which other code such as ProviderStateChecker also
 * reads. getApiKey and getPushToken read the shared settings statically, with the api key cached
 * per package name.
 */
package command.worker;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import app.privacy.AgreePrivacySync;
import app.privacy.PushCacheEntry;
import app.privacy.PushSettings;
import push.core.AppHolder;
import push.event.PushEvent;
import push.util.ContextUtils;
import push.util.PushLog;
import push.util.PackageUtils;
import push.util.PushException;
import push.util.PushPreferences;
import push.util.ThreadPools;
import push.util.Utility;

public final class VivoPushManager {

    /**
     * Volatile, so the manager stored by getInstance is visible to threads that read the field
     * directly.
     */
    public static volatile VivoPushManager instance;
    /**
     * Guarded by this; becomes true once ensureInitialized has run the push client init.
     */
    public boolean initialized;

    /**
     * When false, configure skips the manifest checks for one call and then sets it back to true.
     */
    public boolean checkManifest = true;

	public final Context context;

    /**
     * Only the field goes through getAppContext; AppHolder and PushClient receive the
     * context exactly as passed.
     */
    public VivoPushManager(final Context context) {
        this.context = ContextUtils.getAppContext(context);
        AppHolder.Holder.INSTANCE.init(context);
        PushClient.getInstance().init(context);
    }

    /**
     * Looks the key up in order: the cache entry for this package, the namespaced api key
     * meta-data, the plain api_key meta-data, then the APP_APIKEY preference. For example, with no
     * cache entry and no meta-data but a stored preference, the preference value is returned and
     * cached.
     */
    public static String getApiKey() {
        if (!TextUtils.isEmpty("")) {
            return "";
        }
        AppHolder holder = AppHolder.Holder.INSTANCE;
        PushSettings settings = holder.getSettings();
        ConcurrentHashMap cache = PushSettings.cache;
        // The cache is keyed by package name, the same key used when storing the result below.
        PushCacheEntry entry = (PushCacheEntry) cache.get(holder.getContext().getPackageName());
        String apiKey;
        if (entry != null) {
            apiKey = entry.apiKey;
            if (!TextUtils.isEmpty(apiKey)) {
                return apiKey;
            }
        }
        PushPreferences preferences = settings.preferences;
        Context appContext = preferences.context;
        String packageName = appContext.getPackageName();
        Object metaValue = Utility.getMetaValue(appContext, packageName, "com.vivo.push.api_key");
        if (metaValue != null) {
            apiKey = metaValue.toString();
        } else {
            Object fallbackValue = Utility.getMetaValue(appContext, packageName, "api_key");
            if (fallbackValue != null) {
                apiKey = fallbackValue.toString();
            } else {
                apiKey = "";
            }
        }
        // A namespaced key that is present but empty does not fall through to api_key; it goes
        // straight to the stored preference.
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = preferences.getString("APP_APIKEY", "");
        }
        // Only a non-empty key is cached, so an empty result is looked up again on the next call.
        // An existing entry is reused and only its apiKey is replaced.
        if (!TextUtils.isEmpty(apiKey)) {
            if (entry == null) {
                entry = new PushCacheEntry();
            }
            entry.apiKey = apiKey;
            cache.put(holder.getContext().getPackageName(), entry);
        }
        return apiKey;
    }

    /**
     * Returns false without touching state when push is disabled. Otherwise it runs the
     * PushClient init once per manager and returns true.
     */
    public final boolean ensureInitialized() {
        boolean pushEnabled = AppHolder.Holder.INSTANCE.getSettings()
                .getAppConfig().pushEnabled;
        if (!pushEnabled) {
            return false;
        }
        Context context = this.context;
        // The check and the flag update share one lock, so concurrent callers run the push client
        // init at most once.
        synchronized (this) {
            if (!initialized) {
                PushClient.getInstance().init(context);
                initialized = true;
            }
            return true;
        }
    }

    /**
     * Throws PushException when the manifest check finds a missing or wrong declaration. The
     * stored client flag, the queued privacy sync and the installed config from the first steps
     * remain in that case, and no event is dispatched.
     */
    public final void configure(AppConfig appConfig) throws PushException {
		AppHolder holder = AppHolder.Holder.INSTANCE;
        PushSettings settings = holder.getSettings();
		settings.appConfig = null;
		Context context = holder.getContext();
        // The value is 1 when either switch is on: push on with logging off gives 1, and only both
        // off gives 0.
        int clientConfig = appConfig.pushEnabled | appConfig.logEnabled ? 1 : 0;
        settings.preferences.putInt(clientConfig, "PUSH_CLIENT_CONFIG");
        // The sync runs on the shared executor, so it may finish after configure has returned.
        ThreadPools.executor.execute(new AgreePrivacySync(context, appConfig));
		settings.appConfig = appConfig;

        // With push disabled nothing below runs, so there are no checks and no event.
        if (ensureInitialized()) {
            if (ensureInitialized() && this.checkManifest) {
                Context currentContext = PushClient.getInstance().appContext;
                // Without an app context on the push client, all checks are skipped but the event is
                // still dispatched.
                if (currentContext != null) {
                    String[] components = Utility.components;
                    PushLog.info("Utility", "check PushService AndroidManifest declearation !");
                    // This is the package that hosts the push service. It selects the expected
                    // sdk_version and is passed to every component check.
                    String pushPackage = PackageUtils.getPushServicePackage(currentContext);
                    boolean hasReceiveAction = PackageUtils.hasAction(currentContext, currentContext.getPackageName(), "com.vivo.pushservice.action.RECEIVE");
                    boolean hasMethodAction = PackageUtils.hasAction(currentContext, currentContext.getPackageName(), "com.vivo.pushservice.action.METHOD");
                    boolean hasClientReceiveAction = PackageUtils.hasAction(currentContext, currentContext.getPackageName(), "com.vivo.pushclient.action.RECEIVE");
                    int index = 0;
                    // The METHOD action selects the full component set. Otherwise at least one of
                    // the two receive actions must be declared, or configure throws.
                    if (hasMethodAction) {
                        Utility.components = new String[]{"com.vivo.push.sdk.RegistrationReceiver",
                                "com.vivo.push.sdk.service.PushService", "com.vivo.push.sdk.service.CommonJobService"};
                        Utility.permissions = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                                "android.permission.WRITE_SETTINGS", "android.permission.VIBRATE",
                                "android.permission.ACCESS_WIFI_STATE", "android.permission.WAKE_LOCK",
                                "com.evmerel.account.permission.READ_ACCOUNTINFO",
                                "android.permission.AUTHENTICATE_ACCOUNTS",
                                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS", "android.permission.GET_TASKS"};
                        Utility.services = new String[]{"com.vivo.push.sdk.service.CommandService",
                                "com.vivo.push.sdk.service.CommonJobService"};
                        Utility.receivers = new String[]{"com.vivo.push.sdk.RegistrationReceiver"};
                    } else {
                        if (!hasClientReceiveAction && !hasReceiveAction) {
                            throw new PushException("AndroidManifest.xml\u4e2dreceiver\u914d\u7f6e\u9879\u9519\u8bef\uff0c\u8be6\u89c1\u63a5\u5165\u6587\u6863");
                        }
                        // When both receive actions exist the client service is chosen, while the
                        // permission list still follows hasReceiveAction. For example, only the
                        // client action gives CommandClientService with INTERNET as the sole
                        // required permission.
                        if (hasClientReceiveAction) {
                            Utility.services = new String[]{"com.vivo.push.sdk.service.CommandClientService"};
                        } else {
                            Utility.services = new String[]{"com.vivo.push.sdk.service.CommandService"};
                        }
                        Utility.receivers = new String[0];
                        Utility.components = new String[0];
                        if (hasReceiveAction) {
                            Utility.permissions = new String[]{"android.permission.INTERNET", "android.permission.WRITE_SETTINGS"};
                        } else {
                            Utility.permissions = new String[]{"android.permission.INTERNET"};
                        }
                    }
                    // Only apps declaring the service receive action are checked for sdk_version
                    // here, and the value must match exactly.
                    if (hasReceiveAction) {
                        long sdkVersion = Utility.getSdkVersion(currentContext, currentContext.getPackageName());
                        long expectedVersion;
                        // The expected value depends only on whether this app is itself the push
                        // service package.
                        if (currentContext.getPackageName().equals(pushPackage)) {
                            expectedVersion = 1341L;
                        } else {
                            expectedVersion = 341L;
                        }
                        // A result of -1 from getSdkVersion is reported as its own error, separate
                        // from a mismatched value.
                        if (sdkVersion == -1L) {
                            throw new PushException("AndroidManifest.xml\u4e2d\u672a\u914d\u7f6esdk_version");
                        }
                        if (sdkVersion != expectedVersion) {
                            throw new PushException("AndroidManifest.xml\u4e2dsdk_version\u914d\u7f6e\u9879\u9519\u8bef\uff0c\u8bf7\u914d\u7f6e\u5f53\u524dsdk_version\u7248\u672c\u4e3a:"
                                    .concat(String.valueOf(expectedVersion)));
                        }
                    }
                    try {
                        PackageManager packageManager = currentContext.getPackageManager();
                        if (packageManager == null) {
                            throw new PushException("localPackageManager is null");
                        }
                        // Flag 4096 is GET_PERMISSIONS, which fills requestedPermissions.
                        String[] requestedPermissions = packageManager.getPackageInfo(currentContext.getPackageName(), 4096).requestedPermissions;
                        if (requestedPermissions == null) {
                            throw new PushException("Permissions is null!");
                        }
                        String[] permissions = Utility.permissions;
                        int length = permissions.length;
                        // Each required permission must appear among the requested ones. index
                        // advances only on a match, so the first missing permission throws with
                        // the full requested list. For example, with only INTERNET requested and
                        // WRITE_SETTINGS required, the second pass throws.
                        nextPermission:
                        while (index < length) {
                            String permission = permissions[index];
                            for (String requested : requestedPermissions) {
                                if (permission.equals(requested)) {
                                    index++;
                                    continue nextPermission;
                                }
                            }
                            throw new PushException("permission : " + permission + "  check fail : "
                                    + Arrays.toString(requestedPermissions));
                        }
                    } catch (Exception e) {
                        // Any failure in this block, including an unknown package name, is
                        // rethrown as a PushException that carries only the message.
                        throw new PushException(e.getMessage());
                    }
                    try {
                        if (currentContext.getPackageManager() == null) {
                            throw new PushException("localPackageManager is null");
                        }
                        // Flag 2 is GET_RECEIVERS. Each name in Utility.receivers is checked
                        // against the declared receivers, and an empty list checks nothing.
                        ActivityInfo[] receivers = currentContext.getPackageManager().getPackageInfo(currentContext.getPackageName(), 2).receivers;
                        if (receivers == null) {
                            throw new PushException("receivers is null");
                        }
                        String[] receiverNames = Utility.receivers;
                        for (String receiverName : receiverNames) {
                            Utility.checkComponent(receiverName, receivers, pushPackage);
                        }
                    } catch (Exception e) {
                        throw new PushException(e.getMessage());
                    }
                    try {
                        if (currentContext.getPackageManager() == null) {
                            throw new PushException("localPackageManager is null");
                        }
                        // Flag 4 is GET_SERVICES. The chosen service names are checked the same
                        // way, and the rethrown message gains an "error " prefix.
                        ServiceInfo[] services = currentContext.getPackageManager().getPackageInfo(currentContext.getPackageName(), 4).services;
                        if (services == null) {
                            throw new PushException("serviceInfos is null");
                        }
                        String[] serviceNames = Utility.services;
                        for (String serviceName : serviceNames) {
                            Utility.checkComponent(serviceName, services, pushPackage);
                        }
                    } catch (Exception e) {
                        throw new PushException("error " + e.getMessage());
                    }
                    Object localIv;
                    try {
                        // local_iv only has to be present; its value is not used here.
                        localIv = Utility.getMetaValue(currentContext, currentContext.getPackageName(), "local_iv");
                    } catch (Exception e) {
                        throw new PushException("getMetaValue error " + e.getMessage());
                    }
                    if (localIv == null) {
                        throw new PushException("AndroidManifest.xml\u4e2d\u672a\u914d\u7f6e".concat("local_iv"));
                    }
                    String packageName = currentContext.getPackageName();
                    // This uses the same namespaced-then-plain lookup as getApiKey, but reads only
                    // the manifest, skipping the cache and the stored preference. An empty result
                    // is fatal.
                    Object apiKeyValue = Utility.getMetaValue(currentContext, packageName, "com.vivo.push.api_key");
                    String appId = "";
                    String apiKey;
                    if (apiKeyValue != null) {
                        apiKey = apiKeyValue.toString();
                    } else {
                        Object fallbackApiKey = Utility.getMetaValue(currentContext, packageName, "api_key");
                        apiKey = fallbackApiKey != null ? fallbackApiKey.toString() : "";
                    }
                    if (TextUtils.isEmpty(apiKey)) {
                        throw new PushException("com.vivo.push.api_key is null");
                    }
                    String appPackageName = currentContext.getPackageName();
                    // The app id follows the same two-key fallback and must also be non-empty.
                    Object appIdValue = Utility.getMetaValue(currentContext, appPackageName, "com.vivo.push.app_id");
                    if (appIdValue != null) {
                        appId = appIdValue.toString();
                    } else {
                        Object fallbackAppId = Utility.getMetaValue(currentContext, appPackageName, "app_id");
                        if (fallbackAppId != null) {
                            appId = fallbackAppId.toString();
                        }
                    }
                    if (TextUtils.isEmpty(appId)) {
                        throw new PushException("com.vivo.push.app_id is null");
                    }
                    // METHOD mode needs sdk_version too. In receive mode the value was already
                    // checked above, so this only adds a presence check for METHOD mode.
                    if ((hasReceiveAction || hasMethodAction) && Utility.getSdkVersion(currentContext, currentContext.getPackageName()) == -1L) {
                        throw new PushException("sdkversion is null");
                    }
                    // In METHOD mode the registration receiver and the push service must each be
                    // registered for their action. The last argument differs between the two
                    // checks.
                    if (hasMethodAction) {
                        Utility.checkComponentAction(currentContext, "com.vivo.pushservice.action.METHOD", "com.vivo.push.sdk.RegistrationReceiver", true);
                        Utility.checkComponentAction(currentContext, "com.vivo.pushservice.action.PUSH_SERVICE", "com.vivo.push.sdk.service.PushService",
                                false);
                    }
                }
            }
            // The event is dispatched whenever push is enabled, whether or not the manifest checks
            // ran.
            PushClient client = PushClient.getInstance();
            PushEvent event = new PushEvent();
            event.type = 3;
            client.dispatch(event);
            if (!this.checkManifest) {
                this.checkManifest = true;
            }
        }
    }

	/**
	 * Static read from the shared settings; no manager instance is involved.
	 */
	public static String getPushToken() {
		if (!TextUtils.isEmpty("")) {
			return "";
		}
		return AppHolder.Holder.INSTANCE.getSettings().getPushToken();
	}

    /**
     * Synchronized, so concurrent first calls build a single manager. Contexts passed on later
     * calls are ignored, and the constructor always receives the application context.
     */
    public static synchronized VivoPushManager getInstance(final Context context) {
        if (instance == null) {
            instance = new VivoPushManager(context.getApplicationContext());
        }
        return instance;
    }
}
