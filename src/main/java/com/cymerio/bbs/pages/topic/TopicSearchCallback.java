/*
 * Lets a host screen steer TopicSearchAdapter: whether ranks show, what happens on a row click
 * with its zero-based rank, whether the empty view shows a search tip, and which keyword to
 * highlight. DelegatingTopicSearchCallback forwards each call to a delegate that can be replaced.
 */
package com.cymerio.bbs.pages.topic;

import com.leaf.net.response.beans.SelectorTopicInfo;

public interface TopicSearchCallback {
    boolean isRankingEnabled();

    void onTopicClicked(int index, SelectorTopicInfo topicData);

    boolean shouldShowSearchTip();

    String getSearchKeyword();

    /**
     * 将调用转发给 delegate，未设置时返回默认值
     */
    public final static class DelegatingTopicSearchCallback implements TopicSearchCallback {
        /**
         * Can be set or replaced at any time; while it is null, each method returns its default:
         * false, null or nothing.
         */
        public TopicSearchCallback delegate;

        @Override
        public final boolean isRankingEnabled() {
            // The delegate is read into a local once, so the null check and the call use the same
            // instance.
            TopicSearchCallback callback = delegate;
            if (callback == null) return false;
            return callback.isRankingEnabled();
        }

        @Override
        public final void onTopicClicked(int index, SelectorTopicInfo topicData) {
            TopicSearchCallback callback = delegate;
            if (callback == null) return;
            callback.onTopicClicked(index, topicData);
        }

        @Override
        public final boolean shouldShowSearchTip() {
            TopicSearchCallback callback = delegate;
            if (callback == null) return false;
            return callback.shouldShowSearchTip();
        }

        @Override
        public final String getSearchKeyword() {
            TopicSearchCallback callback = delegate;
            if (callback == null) return null;
            return callback.getSearchKeyword();
        }
    }
}
