/*
 * Stores the fragment's UI data of type D together with routing details taken from the arguments:
 * forward page, module name, push id and fragment mode. BaseUIFragment.onCreate calls dealArgments
 * when arguments exist; it reads the bundle keys and passes the JSON string to the subclass's
 * dealJsonData, whose result becomes the UI data. The size-change hooks are left empty, and
 * needRequestDataAfterTokenChecked returns false, so initData is not held back for the token
 * check.
 */
package com.leaf.base_app.fragment;

import android.os.Bundle;
import android.view.View;

import bundle.BundleUtils;

public abstract class BaseFragment<D> extends BaseUIFragment {

    public static final int FRAGMENT_MODE_NORMAL = 0;
    public static final int FRAGMENT_MODE_DIALOG_FRAGMENT_CHILD = 1;
    private int mFragmentMode = FRAGMENT_MODE_NORMAL;
    private D mUIData;
    private int mPushId = 0;
    private String mForwardPage;
    //模块名
    private String mForwardModule;
    public BaseFragment() {
    }

    public D getUIData() {
        return mUIData;
    }

    public void updateUIData(D newUIData) {
        mUIData = newUIData;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onWindowSizeChanged(int newWidth, int newHeight) {

    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return false;
    }

    @Override
    public void onRootViewSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {

    }

    @Override
    public void dealArgments(Bundle bundle){
        mForwardPage = BundleUtils.getString(bundle, "extra_forward_page");
        mForwardModule = BundleUtils.getString(bundle, "extra_forward_module");
        // The current field values act as defaults, so a bundle without these keys leaves the mode
        // at FRAGMENT_MODE_NORMAL and the push id at 0.
        mFragmentMode = BundleUtils.getInt(bundle, "FRAGMENT_MODE", mFragmentMode);
        mPushId = BundleUtils.getInt(bundle, "extra_push_id", mPushId);
        String jsonData = BundleUtils.getString(bundle, "extra_json_data");
        // The parsed result replaces the UI data even when it is null, in which case
        // isUIDataInited reports false.
        mUIData = dealJsonData(jsonData);
    }


    public void updateForwardPageModule(String forwardModule) {
        this.mForwardModule = forwardModule;
    }

    public void updateForwardPage(String forwardPage) {
        this.mForwardPage = forwardPage;
    }

    public String getForwardPageModule() {
        return mForwardModule;
    }

    public String getForwardPageName() {
        return mForwardPage;
    }

    public abstract D dealJsonData(String jsonString);

    public boolean isUIDataInited() {
        // True as soon as dealArgments or updateUIData has stored a non-null value.
        return mUIData != null;
    }

    public boolean dealCustomKeyBackUp() {
        return false;
    }

    public int getPushId() {
        return mPushId;
    }

    public boolean isInFragmentChildMode() {
        // Only mode value 1 counts as child mode; any other value passed in FRAGMENT_MODE is
        // treated as normal.
        return mFragmentMode == FRAGMENT_MODE_DIALOG_FRAGMENT_CHILD;
    }
}
