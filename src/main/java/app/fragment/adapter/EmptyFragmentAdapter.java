/*
 * Pager adapter that fills every position with a newly created EmptyFragment, ignoring the
 * container and position it is given.
 */
package app.fragment.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.cymerio.bbs.base.fragment.EmptyFragment;

import ui.pager.ListFragmentPagerAdapter;

public final class EmptyFragmentAdapter extends ListFragmentPagerAdapter {
    public EmptyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Object createView(ViewGroup container, int position) {
        return EmptyFragment.createFragment();
    }
}
