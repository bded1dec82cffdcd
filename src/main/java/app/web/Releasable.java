/*
 * Contract for objects that let go of held references on release.
 */
package app.web;

public interface Releasable {
    void release();
}
