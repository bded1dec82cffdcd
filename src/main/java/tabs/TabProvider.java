/*
 * Two-step tab contract: a view is created once per position, then restyled whenever selection
 * changes.
 */
package tabs;

import android.view.View;
import android.view.ViewGroup;

/**
 * 为 Tab 栏的每个位置创建 Tab 视图，并在选中状态变化时更新其样式。
 */
public interface TabProvider<T> {
    /**
     * In ImageTabProvider, title is used only when the tab list has no item at position.
     */
    View createTabView(ViewGroup container, int position, CharSequence title);

    void updateTabStyle(View tabView, boolean selected);
}
