package app.pager;

public abstract class ViewPagerAdapter<D, ID, V, H> extends CachingViewAdapter {
}
