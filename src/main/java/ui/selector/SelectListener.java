package ui.selector;

public interface SelectListener<I> {
    void onSelect(I item, boolean isSelected);

    /**
     * Forwards to listener, which can be swapped at any time. Calls made while it is null are
     * dropped.
     */
    final class SelectListenerHolder<I> implements SelectListener<I> {
        public SelectListener<I> listener;

        @Override
        public final void onSelect(I item, boolean isSelected) {
            SelectListener<I> target = this.listener;
            if (target == null) {
                return;
            }
            target.onSelect(item, isSelected);
        }
    }
}
