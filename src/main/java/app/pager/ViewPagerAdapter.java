/*
 * Splits page creation into two hooks. createView calls createItemView first, then returns
 * getItemView as the page's view.
 */
package app.pager;

import android.view.ViewGroup;

import activity.ActivityHelper;
import app.activity.ActivityProvider;

/**
 * 以 View 为页、每页另有一个 H 对象（由 createItemView 造出）的 Adapter；页所在页面由 activityProvider
 * 与 helper（尺寸）交来。
 */
public abstract class ViewPagerAdapter<D extends java.util.List, ID, V, H> extends CachingViewAdapter<D, ID> {

    public ActivityProvider activityProvider;
    public ActivityHelper helper;

    @Override
    public Object createView(ViewGroup container, int position) {
        // The H result is not kept here, so a subclass that needs it has to store it itself.
        createItemView(container, position);
        return getItemView(container, position);
    }

    /**
     * 造出第 position 页的对象（子类可把它挂在该页 holder 的 extra 上）。
     */
    public H createItemView(ViewGroup parent, int position) {
        return null;
    }

    /**
     * 第 position 页的 View。
     */
    public V getItemView(ViewGroup parent, int position) {
        return null;
    }
}
