/*
 * Keeps isActive in step with the fragment lifecycle. It is set after the base class resumes and
 * cleared after it pauses, so it stays false before the first resume.
 */
package com.cymerio.bbs.pages.web.pages;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;

/**
 * A child page of a web page that can play the coin animation; only an active (resumed) one is
 * offered it.
 */
public abstract class CobiAnimFragment<D> extends IQOOBaseFragment<D> {
    public boolean isActive;

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }
}
