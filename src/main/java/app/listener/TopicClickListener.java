package app.listener;

import com.leaf.net.response.beans.Topic;

/**
 * Callback for a click on a topic.
 */
public interface TopicClickListener {
    void onTopicClick(Topic topic);
}
