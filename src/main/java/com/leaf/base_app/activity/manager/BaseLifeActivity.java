/*
 * Tracks whether the activity is started or being destroyed and holds a lifecycle callback
 * dispatcher. Options and context menu selections are reported to the analytics helper after
 * normal handling. The dispatcher comes from the overridable createLifecycleRegistry, which is
 * called once while fields are initialized. destroyed is set before the rest of onDestroy runs, so
 * isDestroyed already reports true during teardown.
 */
package com.leaf.base_app.activity.manager;

import android.view.MenuItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.lifecycle.ActivityCallbacks;
import app.lifecycle.CallbackDispatcher;
import app.lifecycle.RemovingDispatcher;

public class BaseLifeActivity extends BaseSafeActivity {

	public final CallbackDispatcher callbacks = createLifecycleRegistry();
	public boolean started;
	public boolean destroyed;

	public final void addLifecycleListener(ActivityCallbacks callback) {
		if (callbacks == null) {
			return;
		}
		if (callbacks.callbacks != null) {
			callbacks.callbacks.add(callback);
		}
	}

	public RemovingDispatcher createLifecycleRegistry() {
		return new RemovingDispatcher(this.getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		started = true;
		super.onStart();
	}

	@Override
	public void onStop() {
		started = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void finish() {
		// A finish call made while the activity is already finishing returns here without calling
		// super again.
		if (isFinishing()) {
			return;
		}
		super.finish();
	}

	@SensorsDataInstrumented
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		boolean result = super.onContextItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return result;
	}

	@SensorsDataInstrumented
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return result;
	}

	@Override
	public final boolean isDestroyed() {
		return super.isDestroyed() || destroyed;
	}

}
