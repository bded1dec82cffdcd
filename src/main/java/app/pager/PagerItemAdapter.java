/*
 * Base PagerAdapter that keeps one holder per page in items and answers count, title and position
 * queries from that list. setData rebuilds items, sets the adapter on the pager and moves to the
 * requested page. Subclasses decide how content is made and attached.
 */
package app.pager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 PageHolder 为页的 PagerAdapter：setData 时由 buildItems 把数据拆成每页一个 holder（key 为该页的 Tab 信息），
 * 页的内容（content）在第一次显示时由 createView 造出，并按 holder 缓存。
 */
public abstract class PagerItemAdapter<D extends List, ID, C, H extends PageHolder<ID, C>> extends PagerAdapter {

    /**
     * 一页 Fragment：key 为 Tab 信息，content 为该页的 Fragment。
     */
    public static class FragmentHolder<K, F> extends PageHolder<K, F> {
    }

    /**
     * A raw list of holders. getItem casts each one to H, so buildItems must return holders of
     * that type.
     */
    public ArrayList items = new ArrayList();
    public ViewPager viewPager;

    /**
     * 每页一个 holder。
     */
    public abstract ArrayList buildItems(D data);

    /**
     * 造出第 position 页的内容。
     */
    public abstract Object createView(ViewGroup container, int position);

    /**
     * 换上新数据并交给 pager，显示第 currentItem 页。
     */
    public void setData(ViewPager pager, D data, int currentItem) {
        viewPager = pager;
        ArrayList newItems = buildItems(data);
        items = newItems != null ? newItems : new ArrayList();
        if (pager != null) {
            pager.setAdapter(this);
            // An out-of-range currentItem is ignored and the pager keeps its own position.
            if (currentItem >= 0 && currentItem < getCount()) {
                pager.setCurrentItem(currentItem, false);
            }
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public H getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? (H) items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        H holder = getItem(position);
        Object key = holder != null ? holder.key : null;
        // A key implementing TitleImage supplies its own title. Any other key uses its string
        // form, and a missing holder or key gives no title.
        if (key instanceof title.TitleImage) {
            return ((title.TitleImage) key).getTitle();
        }
        return key != null ? String.valueOf(key) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = items.indexOf(object);
        // Holders that are no longer in items report POSITION_NONE, so the pager drops their pages
        // on notifyDataSetChanged.
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * pager 所在的 Activity（尚未交给 pager 时为 null）。
     */
    public final Activity getActivity2() {
        Context context = viewPager != null ? viewPager.getContext() : null;
        // Unwraps ContextWrapper layers until it reaches an Activity; a chain with no Activity
        // gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
