/*
 * Pager adapter that creates a ConsultantItemFragment for each tab of a consultant group. Each
 * fragment gets its tab title from the adapter's own item list, the id of the tab at the same
 * position in group.tabs (0 if there is none), and the parent listener. Only page 0 also receives
 * the whole group serialized to JSON. Both group and parentListener are public fields read at
 * creation time, so they must be set before the pager asks for pages.
 */
package ui.consultant;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import activity.ActivityHelper;
import app.activity.ActivityProvider;

import app.pager.FragmentAdapter;
import app.pager.PageHolder;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.store.IndexedStore;

import com.cymerio.bbs.pages.consultant.ConsultantItemFragment;
import com.leaf.net.response.beans.ConsultantGroup;

import app.api.JsonUtils;
import ui.pager.ListFragmentPagerAdapter;
import title.TitleImage;

public final class ConsultantTabPagerAdapter extends ListFragmentPagerAdapter {

    /** 数据 */
    public ConsultantGroup group;

    /** 父级 */
    public IndexedStore parentListener;

    /** The host page's size and context providers, set by the page that builds the adapter. */
    public ActivityHelper.DialogSizeCallback sizeCallback;
    public ActivityProvider.CommentCallback tagCallback;

    public ConsultantTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object createView(ViewGroup container, int position) {
        ConsultantItemFragment fm = new ConsultantItemFragment();
        ConsultantGroup group = this.group;
        ConsultantGroup.Tab tab = null;
        // Guards against a null group and positions past the tab list; e.g. with 3 tabs, position
        // 4 keeps tab null and gets id 0.
        if (group != null && position < CollectionUtils.sizeOf(group.tabs)) {
            tab = group.tabs.get(position);
        }
        int tabId = tab == null ? 0 : tab.id;
        // The title comes from items, not group.tabs, so items needs a FragmentHolder whose key is
        // a TitleImage at every requested position, or the casts throw.
        fm.setTabTitle((TitleImage) ((FragmentAdapter.FragmentHolder) items.get(position)).key);

        // The value stored under this key is the tab's id, not a consultant's id.
        FragmentArgs.putInt(tabId, fm, "extra_consultant_id");
        if (position == 0 && this.group != null) {
            // Passing false as the second argument to JsonUtils.toJson; the result is the whole
            // group, not just the first tab.
            FragmentArgs.putString(fm, "extra_json_data",
                    JsonUtils.toJson(this.group, false));
        }
        fm.setParentFragmentListener(parentListener);
        return fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, PageHolder toRemove) {
        FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) toRemove;
    }

    @Override
    public void onFragmentRemoved() {
    }
}
