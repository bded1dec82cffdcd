/*
 * Fragment base whose arguments carry one JSON string under "extra_json_data", which subclasses
 * parse through dealJsonData into data. initData runs on the first resume without waiting for a
 * token check, and both size-change hooks do nothing.
 */
package base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import bundle.BundleUtils;

public abstract class DataArgFragment<D> extends BaseScreenFragment {

    /**
     * Set in onCreate through dealArgments; stays null when the fragment has no arguments.
     */
    public D data;

    @CallSuper
    @Override
    public final void dealArgments(Bundle arguments) {
        //json
        final String json = BundleUtils.getString(arguments, "extra_json_data");
        data = dealJsonData(json);
    }

    @Override
    public final boolean needRequestDataAfterTokenChecked() {
        return false;
    }

    @Override
    public final void onWindowSizeChanged(int width, int height) {

    }

    @Override
    public final void onRootViewSizeChanged(int oldWidth, int oldHeight, int width, int height) {

    }

    @MainThread
    public abstract D dealJsonData(String json);
}
