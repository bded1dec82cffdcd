/*
 * Receives string content for copy, share, report or delete actions.
 */
package product.listener;

public interface StringActionListener {

    void onCopy(String content);

    void onShare(String content);

    void onReport(String content);

    void onDelete(String content);

}
