/*
 * Hosts a PictureSelectorFragment in the fragment container activity and ignores any incoming
 * extra data.
 */
package com.cymerio.bbs.selectors.picture;

public class SelectorOfPictureActivity extends com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity {
    @Override
    public final Object parseData(String jsonData) {
        return null;
    }

    @Override
    public final com.leaf.base_app.fragment.BaseFragment createFragment(Object data) {
        return new picker.PictureSelectorFragment();
    }
}
