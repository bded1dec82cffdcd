package app.pager;

public abstract class CachingViewAdapter extends androidx.viewpager.widget.PagerAdapter {
}
