/*
 * Declares a single no-argument notification, onTextBinded, which ThreadCallbacks extends and
 * Delegate forwards.
 */
package app.listener;

public interface TextBindListener {
    void onTextBinded();
}
