/*
 * Placeholder fragment with the fragment_empty layout and no data, init or animation work;
 * createFragment builds a new instance each time.
 */
package com.cymerio.bbs.base.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.cymerio.bbs.R;
import com.leaf.base_app.fragment.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

@SensorsDataIgnoreTrackAppViewScreen
public class EmptyFragment extends BaseFragment<Void> {

    public static EmptyFragment createFragment() {
        return new EmptyFragment();
    }

    @Override
    public Void dealJsonData(String backMsg) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public int getFragmentRootLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initAnim(ViewGroup container) {
    }

    @Override
    public boolean startCobiAnim(Integer... levels) {
        return false;
    }

}
