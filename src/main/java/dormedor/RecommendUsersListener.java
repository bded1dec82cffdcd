/*
 * Callback for picking a recommended user at a list position, plus a forwarder that hands each
 * call to a swappable delegate.
 */
package dormedor;

import com.leaf.net.response.beans.RecommendUsers;

public interface RecommendUsersListener {

    void onRecommendUsersSelected(RecommendUsers user, int position);

    final class Forwarder implements RecommendUsersListener {

        /** 所有回调实际投递给该代理对象 */
        public RecommendUsersListener delegate;

        @Override
        public void onRecommendUsersSelected(RecommendUsers user, int position) {
            // Reading the field once means a delegate cleared meanwhile is never dereferenced as
            // null; with no delegate the call is dropped.
            RecommendUsersListener listener = this.delegate;
            if (listener == null) {
                return;
            }
            listener.onRecommendUsersSelected(user, position);
        }
    }
}
