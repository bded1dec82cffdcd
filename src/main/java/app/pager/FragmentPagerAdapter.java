package app.pager;

public abstract class FragmentPagerAdapter<D, ID, F> extends androidx.viewpager.widget.PagerAdapter {
}
