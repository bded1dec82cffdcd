/*
 * Hosts SearchResultFragment for a single keyword, which the intent carries under
 * "extra_json_data" together with a source label and a source position. The keyword passes through
 * parseData unchanged into createFragment2. onSaveInstanceState replaces the keyword with the
 * fragment's current search data, so handleRestore brings back that value after the activity is
 * recreated.
 */
package com.cymerio.bbs.pages.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import app.text.IntentExtras;
import app.text.StringUtils;

public class SearchResultActivity extends IQOOBaseFragmentContainerActivity {
    public String searchSource;
    public int searchSourcePosition = -1;

    /**
     * The keyword goes under the same key that handleRestore and onSaveInstanceState use.
     */
    public static Intent createIntent(int searchSourcePosition, FragmentActivity activity, String keyword, String searchSource) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("extra_json_data", keyword);
        intent.putExtra("search_source", searchSource);
        intent.putExtra("search_source_position", searchSourcePosition);
        return intent;
    }

    @Override
    public final boolean handleRestore(Bundle bundle) {
        // With no saved state it returns false and sets nothing; otherwise data becomes the saved
        // search text.
        if (bundle == null) {
            return false;
        }
        this.data = bundle.getString("extra_json_data");
        return true;
    }

    @Override
    public final BaseFragment createFragment2(Object searchText) {
        // searchText is the search string returned by parseData.
        return SearchResultFragment.createFragment((String) searchText, this.searchSource, this.searchSourcePosition);
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        this.searchSource = IntentExtras.getStringExtraSafe(intent, "search_source");
        // The position is read only when a source label is present; otherwise it stays -1.
        if (!StringUtils.isEmptyString(this.searchSource)) {
            this.searchSourcePosition = IntentExtras.getIntExtraSafe(intent, "search_source_position", this.searchSourcePosition);
        }
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        SearchResultFragment searchResultFragment = (SearchResultFragment) this.fragment;
        // Saves the fragment's current search data, which may differ from the launch keyword,
        // under the key that handleRestore reads.
        if (searchResultFragment != null) {
            bundle.putString("extra_json_data", searchResultFragment.getSearch_data());
        }
    }

    @Override
    public final Object parseData(String extra) {
        // The extra is returned unchanged; createFragment2 casts it back to String.
        return extra;
    }
}
