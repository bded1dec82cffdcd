/*
 * Callbacks for a main tab's selection change and for its reselection.
 */
package app.splash;

public interface MainTabListener {
    void onMainTabSelected(boolean selected);

    void onMainTabAgain();
}
