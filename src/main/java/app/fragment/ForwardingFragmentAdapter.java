/*
 * Pager adapter that stamps each newly attached page fragment with the page and module it was
 * forwarded from before handing it on to the base attach logic. When trackingInfo is set, both
 * values come from its entries 5 and 6. Otherwise both fall back to the runtime class name of the
 * concrete adapter subclass.
 */
package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.pager.FragmentAdapter.FragmentHolder;
import ui.pager.ListFragmentPagerAdapter;
import app.store.IndexedStore;
import activity.ActivityHelper;
import app.activity.ActivityProvider;
import tabs.TabInfo;
import app.text.FragmentArgs;

public abstract class ForwardingFragmentAdapter extends ListFragmentPagerAdapter {
    @Override
    public void attachFragment(ViewGroup container, int position, FragmentHolder<TabInfo, Fragment> holder, boolean restored) {
        // Only holders not marked restored get the two arguments; a restored holder keeps whatever
        // its fragment already carries.
        if (!restored) {
            Fragment f = holder.content;
            FragmentArgs.putArg(f, "extra_forward_page", getForwardPage());
            FragmentArgs.putArg(f, "extra_forward_module", getForwardModule());
        }
        super.attachFragment(container, position, holder, restored);
    }

    /**
     * Must be set before pages are attached, or every fragment gets the class-name fallback.
     */
    public IndexedStore trackingInfo;
    /** The host page's size and context providers, handed on by the page that builds the adapter. */
    public ActivityHelper sizeCallback;
    public ActivityProvider tagForUICallback;

    public ForwardingFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public final String getForwardPage() {
        // The entry is cast to String, so a value of any other type throws ClassCastException
        // here.
        return trackingInfo != null ? (String) trackingInfo.get(5) : getClass().getName();
    }

    public final String getForwardModule() {
        return trackingInfo != null ? (String) trackingInfo.get(6) : getClass().getName();
    }
}
