/*
 * Listener that supplies a search key and handles user clicks, plus a forwarder passing both to a
 * swappable delegate.
 */
package dormedor;

import com.leaf.net.response.beans.User;

public interface UserItemListener {

    String getSearchKey();

    void onUserItemClick(User user);

    final class Forwarder implements UserItemListener {

        public UserItemListener delegate;

        @Override
        public String getSearchKey() {
            UserItemListener listener = delegate;
            if (listener == null) {
                // No delegate means no key: callers get null, so they must handle a missing search
                // key.
                return null;
            }
            return listener.getSearchKey();
        }

        @Override
        public void onUserItemClick(User user) {
            // Read once, so clearing the field mid-call cannot cause a null dereference.
            UserItemListener listener = delegate;
            if (listener == null) {
                return;
            }
            listener.onUserItemClick(user);
        }
    }
}
