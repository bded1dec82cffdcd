package pager;

public abstract class ActivityBase extends androidx.viewpager.widget.PagerAdapter {
}
