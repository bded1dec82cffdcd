/*
 * Screen with two protocol rows, privacy policy and agreement; tapping one opens
 * ProtocolDetailActivity with "1" or "2" respectively. initView binds the toolbar and both rows
 * and gives the two rows one shared click forwarder. The fragment loads and parses no data.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import app.click.ClickForwarder;
import app.text.FragmentArgs;

/**
 * 协议界面
 */
public class ProtocolFragment extends IQOOBaseFragment<Object> {
    /**
     * One listener serves both rows and tells them apart by identity against the row fields, so
     * those fields must be assigned in initView before a click is matched.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == rl_privacy_policy) {
                ProtocolDetailActivity.launch(getContext(),"1");
            } else if (v == rl_pact) {
                ProtocolDetailActivity.launch(getContext(),"2");
            }
        }
    });
    private ViewGroup rl_privacy_policy;
    private ViewGroup rl_pact;

    /**
     * Stores param as the int argument "id"; nothing in this class reads it back.
     */
    public static ProtocolFragment createFragment(int param) {
        ProtocolFragment f = new ProtocolFragment();
        FragmentArgs.putIntArgument(param, f, "id");
        return f;
    }

    @Override
    public void initView(View v) {
        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
        // The rows are bound before the listener is attached, so a click always finds the fields
        // set.
        rl_privacy_policy = (ViewGroup) $(R.id.rl_privacy_policy);
        rl_pact = (ViewGroup) $(R.id.rl_pact);
        rl_privacy_policy.setOnClickListener(clickAgent);
        rl_pact.setOnClickListener(clickAgent);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_protocol;
    }

    @Override
    public void initData() {

    }

    /**
     * This page has no JSON to parse, so the result is null.
     */
    @Override
    public Object dealJsonData(String json) {
        return null;
    }

}
