/*
 * On each change of the search text, shows the clear icon only while there is text, and re-filters
 * the adapter's full product list by the new keyword. Clearing the text brings back the grouped
 * layout.
 */
package app.productselect;

import dormedor.SimpleTextWatcher;
import app.text.StringUtils;
import app.ui.ViewUtils;

public final class SearchTextWatcher extends SimpleTextWatcher {

    public final ProductSelectorDialog dialog;

    public SearchTextWatcher(ProductSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ProductSelectorDialog dialog = this.dialog;
        ViewUtils.setVisibilityState(dialog.clearView, !StringUtils.isEmptyText(charSequence), false);

        ProductTagAdapter adapter = dialog.adapter;
        if (null == adapter) return;
        adapter.keyword = StringUtils.toStringSafe(charSequence);
        // Rebuilding from adapter.items, the full list, means that shortening the keyword widens
        // the results again instead of filtering what was already filtered.
        adapter.setData(adapter.items, true, null);
    }
}
