/*
 * Builds the about screen from R.layout.fragment_about. initView finds the toolbar, five clickable
 * text rows and a version label, and attaches one throttled forwarder to all five rows. The
 * forwarder tells the rows apart by comparing the clicked view with the stored fields, so initView
 * must run before a click can be matched. Four rows open a protocol detail page, each with its own
 * number, and the fifth opens a URL read from a string resource.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;

import app.click.ClickForwarder;
import app.res.AppContext;
import app.text.FragmentArgs;
import app.text.IntentUtils;

public class AboutFragment extends IQOOBaseFragment<Object> {

    /**
     * Stores id in the fragment's arguments under the key "id"; AboutActivity passes
     * FRAGMENT_TYPE, which is 0.
     */
    public static final AboutFragment createFragment(int id) {
        AboutFragment f = new AboutFragment();
        FragmentArgs.putIntArg(id, f, "id");
        return f;
    }

    @Override
    public Object dealJsonData(String json) {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_about;
    }

    private TextView tv_protocol;
    private TextView tv_private;
    private TextView tv_personal_list;
    private TextView tv_share_list;
    private TextView tv_app_number;
    private TextView tv_version_code;

    @Override
    public void initView(View containerView) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        tv_protocol = (TextView) $(R.id.tv_protocol);
        tv_private = (TextView) $(R.id.tv_private);
        tv_personal_list = (TextView) $(R.id.tv_personal_list);
        tv_share_list = (TextView) $(R.id.tv_share_list);
        tv_version_code = (TextView) $(R.id.tv_version_code);
        tv_app_number = (TextView) $(R.id.tv_app_number);

        tv_protocol.setOnClickListener(clickAgent);
        tv_private.setOnClickListener(clickAgent);
        tv_personal_list.setOnClickListener(clickAgent);
        tv_share_list.setOnClickListener(clickAgent);
        tv_app_number.setOnClickListener(clickAgent);

        // The version label gets no click listener; its text is the app version name with a fixed
        // prefix in front.
        tv_version_code.setText("版本" + AppContext.getVersionName());
    }

    /**
     * As a field initialiser this runs when the fragment is constructed, before initView, so the
     * same forwarder instance is ready to be attached to all five rows.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            // Identity comparison against the fields set in initView; a view that is none of the
            // five falls through every branch and nothing happens.
            if (v == tv_protocol) {
                PageNavigator.openProtocolDetail(getActivity(), 2);
            } else if (v == tv_private) {
                PageNavigator.openProtocolDetail(getActivity(), 1);
            } else if (v == tv_share_list) {
                PageNavigator.openProtocolDetail(getActivity(), 3);
            } else if (v == tv_personal_list) {
                PageNavigator.openProtocolDetail(getActivity(), 4);
            } else if (v == tv_app_number) {
                // Unlike the other four rows, which open in-app protocol pages, this row opens a
                // URL taken from a string resource.
                IntentUtils.openUrl(getActivity(), AppContext.getString2(R.string.iqoo_app_number_info_url));
            }
        }
    });

}
