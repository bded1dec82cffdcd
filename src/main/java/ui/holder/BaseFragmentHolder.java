package ui.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;

import viewholder.BaseViewHolder;
import app.tracking.PageRoute;

public class BaseFragmentHolder extends BaseViewHolder {
    public BaseFragmentHolder(ViewGroup parent, int layoutId) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void onPageShow() {
    }

    /**
     * Redraws the holder from the item it shows, after the item changed in place (a like, a share
     * count). Holders that show such state override these; the base has nothing to redraw.
     */
    public void refreshView() {
    }

    public void updateShareCount() {
    }

    /**
     * Falls back to the holder class name when the fragment is missing or not an IQOOBaseFragment.
     */
    public final String getPageName() {
        Fragment fragment = getFragment();
        if (fragment != null) {
            if (fragment instanceof IQOOBaseFragment) {
                return ((IQOOBaseFragment) fragment).getTechPageName();
            }
        }

        return getClass().getName();
    }

    public final PageRoute getReportPage() {
        // PAGE_Empty is returned whenever the fragment gives no route.
        PageRoute report = PageRoute.PAGE_Empty;
        Fragment fragment = getFragment();
        if (fragment != null) {
            if (fragment instanceof IQOOBaseFragment) {
                report = ((IQOOBaseFragment) fragment).getTechReportPage();
            }
        }
        return report;
    }

}
