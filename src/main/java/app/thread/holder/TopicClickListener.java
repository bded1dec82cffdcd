/*
 * Throttled topic click: a tap passes the owner listener's getTopicInfo() to its onTopicClick and
 * is ignored while the owner has no listener.
 */
package app.thread.holder;

import android.view.View;

import app.click.ClickForwarder.ThrottledClickListener;

public final class TopicClickListener extends ThrottledClickListener {

    public final TopicPrizeHolder owner;

    public TopicClickListener(TopicPrizeHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        if (null != owner.listener) {
            owner.listener.onTopicClick(owner.listener.getTopicInfo());
        }
    }
}
