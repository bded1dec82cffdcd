/*
 * Adapter that wraps each DiscussionSearchType passed to createItem in a DiscussPanel.DiscussItem;
 * a value of any other type fails the cast.
 */
package app.panel;

import com.cymerio.bbs.new_2024.discuss_manager.DiscussionSearchType;

/**
 * 讨论区的过滤方式适配器
 */
public final class DiscussAdapter extends PopupItemView.ItemAdapter<DiscussionSearchType> {
    public DiscussAdapter(PopupItemView panel) {
        super(panel);
    }

    @Override
    public final ListItem createItem(Object o) {
        DiscussionSearchType data = (DiscussionSearchType) o;
        return new DiscussPanel.DiscussItem(data);
    }
}
