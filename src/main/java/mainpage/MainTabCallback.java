/*
 * Adds an unread-count update to the tab selection events of MainTabListener for a tab page.
 */
package mainpage;

import com.leaf.net.response.beans.UnReadMessageCount;

import app.splash.MainTabListener;

/**
 * A main tab page: told when its tab is selected or tapped again, and handed the unread message
 * count for its badge.
 */
public interface MainTabCallback extends MainTabListener {

    void updateUnReadState(UnReadMessageCount unReadMessageCount);
}
