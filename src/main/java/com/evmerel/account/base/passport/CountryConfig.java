/*
 * Lists the country settings the passport module can be configured with.
 */
package com.evmerel.account.base.passport;

public enum CountryConfig {
    COUNTRY_CN,
    COUNTRY_IN,
    COUNTRY_OTHER_OVERSEA,
}
