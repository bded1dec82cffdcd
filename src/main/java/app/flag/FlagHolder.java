/*
 * Holds one public mutable flag, enabled, which starts as true.
 */
package app.flag;

public final class FlagHolder {
    public boolean enabled = true;
}
