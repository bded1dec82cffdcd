/*
 * Hosts the picture browser. It reads the start index from the intent extra browse_index
 * (DEFAULT_INDEX when absent) and parses the JSON payload into a list of BrowserPicImpl. It then
 * creates a PicBrowseFragment that carries the index and the payload serialized again as JSON.
 * onIntentReceived must run before createFragment for the index to reach the fragment.
 */
package com.cymerio.bbs.browse;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;

import app.text.FragmentArgs;
import app.text.IntentExtras;
import app.text.StringUtils;
import app.api.JsonUtils;
import statusbar.StatusBarUtils;

import java.util.List;

public class PicBrowseActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_INDEX = 0;

    public int browseIndex;

    @Override
    public final Object parseData(String dataJson) {
        if (StringUtils.isEmptyString(dataJson)) {
            return null;
        } else {
            // The anonymous TypeToken keeps the List<BrowserPicImpl> element type, so Gson builds
            // BrowserPicImpl objects rather than generic maps.
            List<BrowserPicImpl> picCache = (List<BrowserPicImpl>) JsonUtils.fromJson(dataJson, new TypeToken<List<BrowserPicImpl>>() {
            }.getType());
            return picCache;
        }
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        browseIndex = IntentExtras.getIntExtraSafe(intent, "browse_index", DEFAULT_INDEX);
    }

    @Override
    public final BaseFragment createFragment(Object data) {
        List<BrowserPicImpl> list = (List<BrowserPicImpl>) data;
        PicBrowseFragment fragment = new PicBrowseFragment();

        FragmentArgs.putInt(browseIndex, fragment, "browse_index");
        // The fragment receives the activity's data field as a JSON string under extra_json_data,
        // not the list object itself.
        String json = JsonUtils.toJson(this.data, false);
        FragmentArgs.putString(fragment, "extra_json_data", json);

        return fragment;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBar(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg, false);
    }


}
