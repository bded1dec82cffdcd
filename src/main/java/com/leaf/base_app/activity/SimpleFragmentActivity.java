/*
 * Hosts one empty placeholder fragment with no data: parseData always yields null, createFragment
 * always returns a new SimpleFragment, and the lifecycle hooks are final no-ops.
 */
package com.leaf.base_app.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cymerio.bbs.R;
import com.leaf.base_app.fragment.BaseFragment;

//空Fragment的Activity
public class SimpleFragmentActivity extends BaseFragmentContainerActivity<SimpleFragmentActivity.SimpleFragment, Void> {

    @Override
    public final SimpleFragment createFragment(Void data) {
        return new SimpleFragment();
    }

    @Override
    public final Void parseData(String jsonData) {
        // data is therefore always null, which is also what createFragment receives.
        return null;
    }

    @Override
    public final void onContainerReady(ViewGroup group) {
    }

    @Override
    public final void onFragmentAttached(SimpleFragment fragment) {

    }

    @Override
    public final void onResumeLoad() {
    }

    @Override
    public final void onDataUpdate(final Integer... objs) {

    }

    //以下为子类方法接口重写部分
    @Override
    public final int getContainerLayoutId() {
        // The container layout id is 0, so this activity contributes no extra container layout.
        return 0;
    }

    /**
     * Inflates fragment_simple with a root layout id of 0. startCobiAnim returns false, and the
     * view, animation and data setup do nothing.
     */
    public static class SimpleFragment extends BaseFragment{
        @Override
        public int getFragmentRootLayoutId() {
            return 0;
        }

        @Override
        public int getFragmentLayoutId() {
            return R.layout.fragment_simple;
        }

        @Override
        public boolean startCobiAnim(Integer[] params) {
            return false;
        }

        @Override
        public void initView(View view) {

        }

        @Override
        public void initAnim(ViewGroup mAnimContainer) {

        }

        @Override
        public void initData() {

        }

        @Override
        public Object dealJsonData(String jsonData) {
            // Returns null for any JSON, so the fragment never holds parsed data.
            return null;
        }
    }
}
