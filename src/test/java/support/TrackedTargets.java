package support;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts the analytics SDK as the splash's agree does and collects the target_url of each event of one name. */
public final class TrackedTargets {

    public static List<String> of(String event) {
        app.tracking.SensorsTracker.initSensors(RuntimeEnvironment.getApplication());
        List<String> targets = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, props) -> { // the SDK's view of each event
            if (event.equals(name)) targets.add(props.optString("target_url"));
            return false; // kept out of its upload queue
        });
        return targets;
    }
}
