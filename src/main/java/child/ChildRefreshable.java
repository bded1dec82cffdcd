/*
 * Two reload hooks a parent page calls on its child pages; each implementer decides what it
 * fetches for each one.
 */
package child;

/**
 * A page inside the find tab that its parent can ask to reload: now, or when its data is an hour
 * old.
 */
public interface ChildRefreshable {

    void onChildRefresh();

    void onChildRefreshByHour();
}
