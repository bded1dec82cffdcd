/*
 * Declares callbacks for a click on a recommended-thread collection and for its praise action,
 * which also receives the RecommendThreadHolder involved.
 */
package app.listener;

import com.leaf.net.response.beans.RecommendThreadCollection;

import app.thread.holder.RecommendThreadHolder;

public interface RecommendThreadListener {
    void onRecommendThreadClick(RecommendThreadCollection recommendThreadData);

    void onRecommendThreadPraiseClick(RecommendThreadHolder holder, RecommendThreadCollection recommendThreadData);
}
