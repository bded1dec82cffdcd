/*
 * The analytics SDK calls this for each tracked event, and it builds the super properties afresh
 * from SensorsTracker every time, so nothing is cached between events.
 */
package app.common;

import app.tracking.SensorsTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;

import org.json.JSONObject;

/**
 * Gives every tracked event the current super properties, the page fields included, as the page
 * has just set them on SensorsTracker.
 */
public final class SuperPropertiesProvider implements SensorsDataDynamicSuperProperties {

    @Override
    public JSONObject getDynamicSuperProperties() {
        return SensorsTracker.toJsonString(SensorsTracker.buildSuperProperties());
    }
}
