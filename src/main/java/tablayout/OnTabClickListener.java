/*
 * Defines the tab click callback and an agent that forwards each click to exactly one target.
 */
package tablayout;

/**
 * Tab 点击；again 为 true 表示点的是当前已选中的 Tab。
 */
public interface OnTabClickListener {
    void onTabClick(int position, boolean again);

    /**
     * 转发给 delegate（没有时给 listener）；两者都为空时丢弃。
     */
    final class TabClickAgent implements OnTabClickListener {
        public OnTabClickListener delegate;
        public OnTabClickListener listener;

        @Override
        public void onTabClick(int position, boolean again) {
            // Only one target is chosen, so while delegate is set, listener never hears a click;
            // the two are never both called.
            OnTabClickListener target = delegate != null ? delegate : listener;
            if (target == null) return;
            target.onTabClick(position, again);
        }
    }
}
