/*
 * An activity that hosts a single IQOOInfoFragment. It carries no data: parseData yields null and
 * createFragment2 ignores its argument. The fragment fills a text view with labelled lines showing
 * the install count, the app version code and name, and a fixed channel value, and it hides the
 * result view.
 */
package com.cymerio.bbs.main;

import android.view.View;
import android.widget.TextView;

import app.api.ForumApi;
import app.res.AppContext;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.base_app.fragment.BaseFragment;

public class IQOOInfoActivity extends IQOOBaseFragmentContainerActivity<Void> {


    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg;
    }

    @Override
    public final BaseFragment createFragment2(Void data) {
        return IQOOInfoFragment.createFragment();
    }

    @Override
    public final Void parseData(String jsonString) {
        return null;
    }

    public static class IQOOInfoFragment extends IQOOBaseFragment<Object> {

        private TextView tv_infos;
        private TextView tv_result;
        private TextView tv_loadImage;

        public static IQOOInfoFragment createFragment() {
            return new IQOOInfoFragment();
        }

        @Override
        public int getFragmentLayoutId() {
            return R.layout.fragment_iqoo_info;
        }

        @Override
        public void initView(View root) {
            // updateInfo writes to tv_infos, so it must run after that field is bound and not
            // before.
            tv_infos = (TextView) $(R.id.tv_infos);
            updateInfo();
            tv_result = (TextView) $(R.id.tv_result);
            tv_result.setVisibility(View.GONE);
        }

        @Override
        public void initData() {

        }

        @Override
        public Object dealJsonData(String jsonString) {
            return null;
        }

        /**
         * The install count is read from the static ForumApi.installCount each time this runs, so
         * the text is a snapshot and does not change when the count changes later. The channel
         * line is always the literal "1".
         */
        private void updateInfo() {
            int cout = ForumApi.installCount;
            StringBuffer sb = new StringBuffer()
                    .append("生产|测试：生产")
                    .append("\n安装次数：").append(cout)
                    .append("\n版本号：").append(AppContext.getVersionCode())
                    .append("\n版本名：").append(AppContext.getVersionName())
                    .append("\n渠道号：").append("1")
                    .append("\n");
            tv_infos.setText(sb);
        }
    }

    public static final int defaultCode = 0;
}
