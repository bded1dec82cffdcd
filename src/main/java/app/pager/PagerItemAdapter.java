package app.pager;

public abstract class PagerItemAdapter extends androidx.viewpager.widget.PagerAdapter {
}
