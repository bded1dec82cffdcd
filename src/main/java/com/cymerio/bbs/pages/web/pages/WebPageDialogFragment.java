/*
 * Hosts contentFragment inside a plain FrameLayout created as the dialog's view, and mirrors the
 * resumed state in animEnabled. Coin-animation requests are forwarded to the hosted page through
 * startCobiAnim.
 */
package com.cymerio.bbs.pages.web.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.leaf.base_app.fragment.BaseFragment;

/**
 * Shows a page opened from a web link over the web page instead of replacing it. While it is
 * showing, the coin animation is handed to its content page.
 */
public class WebPageDialogFragment extends DialogFragment {
    /**
     * Must be assigned before the view is created; onViewCreated only adds it then.
     */
    public BaseFragment contentFragment;
    public boolean animEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        // A freshly generated id gives the child transaction a container id that does not clash
        // with other views.
        content.setId(View.generateViewId());
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When state is being restored, the child fragment manager brings back its own child, so
        // adding contentFragment again would stack a second copy.
        if (contentFragment != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), contentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        animEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        animEnabled = false;
    }

    public boolean startCobiAnim(Integer[] values) {
        // Returns false when no content page is set, otherwise whatever the content page's
        // startCobiAnim returns.
        return contentFragment != null && contentFragment.startCobiAnim(values);
    }
}
