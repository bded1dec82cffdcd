/*
 * Reacts to each edit of the search field. It shows the clear button only while text is present
 * and runs the new query on every tab page of the dialog's pager adapter.
 */
package app.atuser;

import android.view.View;

import app.pager.CachingViewAdapter;
import app.text.StringUtils;
import app.ui.ViewUtils;

import dormedor.SimpleTextWatcher;

public final class TextChangeWatcher extends SimpleTextWatcher {

    public final UserSelectFragment dialog;

    public TextChangeWatcher(UserSelectFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        UserSelectFragment dialog = this.dialog;
        View searchClear = dialog.searchClear;
        ViewUtils.setVisibilityState(searchClear,
                !StringUtils.isEmptyText(text), false);
        // 搜索用户
        UserSelectFragment.UserSelectorPagerAdapter adapter = dialog.pagerAdapter;
        // Each page item is a cached view holder whose extra is the tab. The text goes through
        // toStringSafe before the search, and nothing runs while the adapter is null.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CachingViewAdapter.CachedViewHolder item = (CachingViewAdapter.CachedViewHolder) adapter.getItem(i);
                ((UserSelectFragment.BaseUserTab) item.extra)
                        .search(StringUtils.toStringSafe(text));
            }
        }
    }
}
