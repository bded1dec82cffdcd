/*
 * Marker listener interface with no callbacks, plus an empty nested implementation.
 */
package dormedor;

public interface ItemListener {

    /** 空实现 */
    final class NoOpItemListener implements ItemListener {

    }
}
