package app.publish.feedback;

import android.view.ViewGroup;

import ui.holder.BaseFragmentHolder;

/**
 * Base for feedback form items; unitType tells the kinds of item apart (6, 4 and 5 in this
 * package).
 */
public abstract class PublishItemView extends BaseFragmentHolder {

    public final int unitType;
    public PublishItemListener listener;

    public PublishItemView(int viewType, ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        this.unitType = viewType;
    }

    public abstract String getContent();

    public abstract String getSummary();

    /**
     * Accepts only the forwarding wrapper, so item callbacks never reach a listener directly and
     * tolerate a missing delegate.
     */
    public void setListener(PublishItemListener.ForwardingListener listener) {
        this.listener = listener;
    }
}
