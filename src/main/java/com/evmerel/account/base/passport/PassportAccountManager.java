/*
 * Lazily created, process-wide singleton whose shown job is forwarding a country choice to
 * CountryConfigManager. getInstance uses double-checked locking on the volatile field, so
 * concurrent first calls create a single instance.
 */
package com.evmerel.account.base.passport;

import com.evmerel.account.base.passport.utils.CountryConfigManager;

public class PassportAccountManager {

    public static volatile PassportAccountManager instance = null;

    public static final String TAG = "PassportAccountManager";

    public static PassportAccountManager getInstance() {
        if (instance == null) {
            synchronized (PassportAccountManager.class) {
                if (instance == null) {
                    instance = new PassportAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes straight through to CountryConfigManager; this class has no instance fields of its
     * own.
     */
    public void setCountryConfig(CountryConfig config) {
        CountryConfigManager.setCountry(config);
    }
}
