package app.pager;

/**
 * 以 Fragment 为页的 PagerItemAdapter（见 FragmentPagerAdapter）。
 */
public abstract class FragmentAdapter<D extends java.util.List, ID, F> extends PagerItemAdapter<D, ID, F, FragmentAdapter.FragmentHolder<ID, F>> {

    /**
     * 一页 Fragment：key 为 Tab 信息，content 为该页的 Fragment。
     */
    public static class FragmentHolder<K, F> extends PagerItemAdapter.FragmentHolder<K, F> {
    }
}
