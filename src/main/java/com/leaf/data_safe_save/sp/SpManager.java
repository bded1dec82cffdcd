/*
 * Central holder of the app's Sp agents: a double-checked singleton keeps one field per agent,
 * each static getter builds its agent on first use and returns the stored one after, and the alias
 * getters and instance helpers only forward to those getters. Callers reach the same objects
 * through the static getters or through the helpers on getInstance().
 */
package com.leaf.data_safe_save.sp;

import java.util.List;

public final class SpManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    public static volatile SpManager instance;

    /**
     * The unlocked first check keeps the common path free of synchronization; the second check
     * inside the lock stops two threads that both saw null from each building a manager.
     */
    public static SpManager getInstance() {
        if (instance == null) {
            synchronized (SpManager.class) {
                if (instance == null) {
                    instance = new SpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Filled by getIqooAgents and null before its first call, so read it through that getter.
     */
    public SpIQOOAgents iqooAgents;

    /**
     * Created on first call and reused after. Unlike getInstance, this check takes no lock.
     */
    public static SpIQOOAgents getIqooAgents() {
        final SpManager spManager = getInstance();
        if (spManager.iqooAgents == null) {
            spManager.iqooAgents = new SpIQOOAgents();
        }
        return spManager.iqooAgents;
    }




    /**
     * Each agent field below is filled lazily by its static getter. Callers should use the getters
     * rather than the fields.
     */
    public PushSpAgent pushSettings;


    public static PushSpAgent getPushSettings() {
        final SpManager spManager = getInstance();
        if (spManager.pushSettings == null) {
            spManager.pushSettings = new PushSpAgent();
        }
        return spManager.pushSettings;
    }



    public SpReport report;

    public static SpReport getReport() {
        final SpManager spManager = getInstance();
        if (spManager.report == null) {
            spManager.report = new SpReport();
        }
        return spManager.report;
    }

    public SystemSettingsSpAgent systemSettings;

    public static SystemSettingsSpAgent getSystemSettings() {
        final SpManager spManager = getInstance();
        if (spManager.systemSettings == null) {
            spManager.systemSettings = new SystemSettingsSpAgent();
        }
        return spManager.systemSettings;
    }

    public ThreadDraftsSpAgent threadDraftsAgent;

    public static ThreadDraftsSpAgent getThreadDraftsAgent() {
        final SpManager spManager = getInstance();
        if (spManager.threadDraftsAgent == null) {
            spManager.threadDraftsAgent = new ThreadDraftsSpAgent();
        }
        return spManager.threadDraftsAgent;
    }



    public SystemUiSpAgent systemUiAgent;

    public static SystemUiSpAgent getSystemUiAgent() {
        final SpManager spManager = getInstance();
        if (spManager.systemUiAgent == null) {
            spManager.systemUiAgent = new SystemUiSpAgent();
        }
        return spManager.systemUiAgent;
    }



    public SpUserSettings userSettings;

    /**
     * Created on first call and reused after. Unlike getInstance, this check takes no lock.
     */
    public static SpUserSettings getUserSettings() {
        final SpManager spManager = getInstance();
        if (spManager.userSettings == null) {
            spManager.userSettings = new SpUserSettings();
        }
        return spManager.userSettings;
    }

    /**
     * Unlike the agent fields above, no getter in this class creates it, so it is null until
     * something assigns it.
     */
    public SystemSpAgent systemSafeSave;


    /**
     * Set by IQOOApp on start; holds the api sign key.
     */
    public BaseSpAgent signKeyAgent;

    /**
     * The app-wide agent under the names its callers use.
     */
    public static SpIQOOAgents getAppSettings() {
        // Every alias calls getIqooAgents, so they share one lazily built SpIQOOAgents and a value
        // written through one name is read through all.
        return getIqooAgents();
    }

    public static SpIQOOAgents getAgents() {
        return getIqooAgents();
    }

    public static SpIQOOAgents getAgent() {
        return getIqooAgents();
    }

    public static SpIQOOAgents getAppStore() {
        return getIqooAgents();
    }

    public static SpIQOOAgents getDefault() {
        return getIqooAgents();
    }

    /**
     * The signed-in user's settings under the names its callers use.
     */
    public static SpUserSettings getUserStore() {
        // Each calls getUserSettings, so all three names return the same lazily built
        // SpUserSettings.
        return getUserSettings();
    }

    public static SpUserSettings getUserInfo() {
        return getUserSettings();
    }

    public static SpUserSettings getUserAgents() {
        return getUserSettings();
    }

    /**
     * The signed-in user's id, 0 when nobody is signed in.
     */
    public final int getUserId() {
        // Goes through getUserSettings, so the first call also creates the SpUserSettings agent if
        // it does not exist yet.
        return getUserSettings().getUserId();
    }

    /**
     * Returns whatever SpUserSettings.getTokenInfo gives, with no null check here.
     */
    public final SpUserSettings.TokenInfo getLoginInfo() {
        return getUserSettings().getTokenInfo();
    }

    /**
     * Stored string lists (search histories): newest first, kept by SpIQOOAgents.
     */
    public final List<String> getStringList(String key) {
        return getIqooAgents().getRecordList(key);
    }

    /**
     * Writes through pushRecentItem with the same key that getStringList reads through
     * getRecordList, so the two methods pair on one key.
     */
    public final void addToStringList(String key, String item) {
        getIqooAgents().pushRecentItem(key, item);
    }

    public final void appendToList(String key, String item) {
        // Despite its name it does not append here: it forwards to addToStringList and so to
        // pushRecentItem, and where the item lands is decided by SpIQOOAgents.
        addToStringList(key, item);
    }

    public final void putString(String key, String value) {
        // Goes to the app-wide SpIQOOAgents, never to SpUserSettings, like getString and
        // putBoolean below.
        getIqooAgents().putString(key, value);
    }

    public final String getString(String key, String defValue) {
        return getIqooAgents().getString(key, defValue);
    }

    public final void putBoolean(String key, boolean value) {
        getIqooAgents().putBoolean(key, value);
    }

    /**
     * Called when the picture selector gave no usable picture: records that in the system
     * settings.
     */
    public final void reset() {
        // Despite its name nothing is cleared here; the only effect is the call on
        // SystemSettingsSpAgent.
        getSystemSettings().setPictureSelectorFailed();
    }

}
