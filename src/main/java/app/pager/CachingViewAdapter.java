/*
 * Keeps each page's View in its holder so that a page is built only once. instantiateItem makes
 * the view only when the holder has none, puts it into the container, and then lets subclasses
 * bind it. destroyItem only takes the view out of the container and leaves it cached on the
 * holder. The holder itself is the pager's page object, and isViewFromObject matches it through
 * that cached view.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

/**
 * 以 View 为页的 Adapter：每页的 View 由 createView 造一次，缓存在该页的 holder 里，移出时只从 container 拿下。
 */
public abstract class CachingViewAdapter<D extends java.util.List, ID> extends PagerItemAdapter<D, ID, Object, CachingViewAdapter.CachedViewHolder<ID>> {

    /**
     * 一页：key 为该页的数据，content 为该页的 View，extra 为子类挂在该页上的对象。
     */
    public static class CachedViewHolder<K> extends PageHolder<K, Object> {
        public Object extra;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CachedViewHolder<ID> holder = getItem(position);
        // created is true only the first time this holder is shown. Later calls reuse the cached
        // view and pass isAdded as true.
        boolean created = holder.content == null;
        if (created) {
            holder.content = createView(container, position);
        }
        addPage(container, position, holder, !created);
        bindView(container, holder, created);
        return holder;
    }

    /**
     * 把该页的 View 放进 container；isAdded 为真时该 View 之前已造好。
     */
    public void addPage(ViewGroup container, int position, PageHolder holder, boolean isAdded) {
        View view = (View) holder.content;
        // The parent check stops a view that is still attached from being added a second time,
        // which would make addView throw.
        if (view != null && view.getParent() == null) {
            container.addView(view);
        }
    }

    /**
     * 绑定该页；firstLoad 为真时 View 刚造好。
     */
    public void bindView(ViewGroup parent, CachedViewHolder holder, boolean firstLoad) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CachedViewHolder<ID> holder = (CachedViewHolder<ID>) object;
        removePage(container, holder);
        destroyView(container, position, holder);
    }

    public void removePage(ViewGroup container, PageHolder holder) {
        Object view = holder.content;
        if (view instanceof View) {
            // The view stays in holder.content, so the next instantiateItem for this page adds it
            // back without calling createView.
            container.removeView((View) view);
        }
    }

    /**
     * 该页移出 pager 之后。
     */
    public void destroyView(ViewGroup container, int position, PageHolder holder) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof PageHolder && ((PageHolder) object).content == view;
    }
}
