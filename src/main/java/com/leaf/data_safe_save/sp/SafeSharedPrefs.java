package com.leaf.data_safe_save.sp;

public final class SafeSharedPrefs {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    public static volatile SafeSharedPrefs instance;

    public static SafeSharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SafeSharedPrefs.class) {
                if (instance == null) {
                    instance = new SafeSharedPrefs();
                }
            }
        }
        return instance;
    }

    public SpIQOOAgents iqooAgents;

    /**
     * Created on first call and reused after. Unlike getInstance, this check takes no lock.
     */
    public static SpIQOOAgents getIqooAgents() {
        final SafeSharedPrefs safeSharedPrefs = getInstance();
        if (safeSharedPrefs.iqooAgents == null) {
            safeSharedPrefs.iqooAgents = new SpIQOOAgents();
        }
        return safeSharedPrefs.iqooAgents;
    }




    /**
     * Each agent field below is filled lazily by its static getter. Callers should use the getters
     * rather than the fields.
     */
    public PushSpAgent pushSettings;


    public static PushSpAgent getPushSettings() {
        final SafeSharedPrefs safeSharedPrefs = getInstance();
        if (safeSharedPrefs.pushSettings == null) {
            safeSharedPrefs.pushSettings = new PushSpAgent();
        }
        return safeSharedPrefs.pushSettings;
    }



    public SpReport report;

    public static SpReport getReport() {
        final SafeSharedPrefs safeSharedPrefs = getInstance();
        if (safeSharedPrefs.report == null) {
            safeSharedPrefs.report = new SpReport();
        }
        return safeSharedPrefs.report;
    }

    public SystemSettingsSpAgent systemSettings;

    public static SystemSettingsSpAgent getSystemSettings() {
        final SafeSharedPrefs safeSharedPrefs = getInstance();
        if (safeSharedPrefs.systemSettings == null) {
            safeSharedPrefs.systemSettings = new SystemSettingsSpAgent();
        }
        return safeSharedPrefs.systemSettings;
    }

    public ThreadDraftsSpAgent threadDraftsAgent;

    public static ThreadDraftsSpAgent getThreadDraftsAgent() {
        final SafeSharedPrefs safeSharedPrefs = getInstance();
        if (safeSharedPrefs.threadDraftsAgent == null) {
            safeSharedPrefs.threadDraftsAgent = new ThreadDraftsSpAgent();
        }
        return safeSharedPrefs.threadDraftsAgent;
    }



    public SystemUiSpAgent systemUiAgent;

    public static SystemUiSpAgent getSystemUiAgent() {
        final SafeSharedPrefs safeSharedPrefs = getInstance();
        if (safeSharedPrefs.systemUiAgent == null) {
            safeSharedPrefs.systemUiAgent = new SystemUiSpAgent();
        }
        return safeSharedPrefs.systemUiAgent;
    }



    public SpUserSettings userSettings;

    /**
     * Created on first call and reused after. Unlike getInstance, this check takes no lock.
     */
    public static SpUserSettings getUserSettings() {
        final SafeSharedPrefs safeSharedPrefs = getInstance();
        if (safeSharedPrefs.userSettings == null) {
            safeSharedPrefs.userSettings = new SpUserSettings();
        }
        return safeSharedPrefs.userSettings;
    }

    public SystemSpAgent systemSafeSave;

}
