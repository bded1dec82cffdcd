package com.cymerio.bbs.selectors.picture;

/**
 * The picker needs no input, so parseData yields null and createFragment ignores it.
 */
public class SelectorOfPictureActivity extends container.BaseFragmentContainerActivity {
    @Override
    public final Object parseData(String str) {
        return null;
    }

    @Override
    public final fragments.BaseFragment createFragment(Object obj) {
        return new picker.PictureSelectorFragment();
    }
}
