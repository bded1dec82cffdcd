package ui.selector;

public interface SelectListener<I> {
    void onItemChecked(I item, boolean isSelected);

    /**
     * Forwards to target, which can be swapped at any time. Calls made while it is null are
     * dropped.
     */
    final class SelectListenerHolder<I> implements SelectListener<I> {
        public SelectListener<I> target;

        @Override
        public final void onItemChecked(I item, boolean isSelected) {
            SelectListener<I> target = this.target;
            if (target == null) {
                return;
            }
            target.onItemChecked(item, isSelected);
        }
    }
}
