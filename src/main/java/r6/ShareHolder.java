/*
 * It has a single callback, so it can be implemented by a lambda.
 */
package r6;

/**
 * A list row that shows a share count and redraws it after a share.
 */
public interface ShareHolder {
    void updateShareCount();
}
