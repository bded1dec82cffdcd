/*
 * Forwards a tap on a clickable text span to the listener's onBlogItemTopicClick with the item
 * given at construction, ignoring the clicked value; onPreClick does nothing and onItemClick
 * returns true.
 */
package app.blog;

import app.span.style.ClickableTextSpan;
import com.leaf.net.response.beans.IListThreadItem;
import dormedor.ThreadItemListener;

public final class BlogTopicClickListener implements ClickableTextSpan.ClickListener {

    public final ThreadItemListener listener;
    public final IListThreadItem item;

    public BlogTopicClickListener(ThreadItemListener listener, IListThreadItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onPreClick() {

    }

    @Override
    public final boolean onItemClick(Object value) {
        listener.onBlogItemTopicClick(item);
        return true;
    }
}
