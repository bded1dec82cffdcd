/*
 * Pairs each sort choice with a display label and a server sort key; sortCode is always a copy of
 * value.
 */
package app.thread.dialog;

/**
 * The sort orders offered for replies of a thread and for the thread lists. label is the text
 * shown; value is the sort parameter sent to the server.
 */
public enum ReplySortOrder {
    TYPE_HOT("最热", "hot"),
    TYPE_POSITIVE("正序", "createdAt"),
    TYPE_REVERSE("倒序", "-createdAt"),
    TYPE_THREAD_LIST_NEW_REPLY("最新回复", "-lastPostedAt"),
    /**
     * This has the same label and value as TYPE_HOT, so the two differ only in identity and
     * ordinal. Likewise, TYPE_THREAD_LIST_NEW sends the same value as TYPE_REVERSE.
     */
    TYPE_THREAD_LIST_HOT("最热", "hot"),
    TYPE_THREAD_LIST_NEW("最新发布", "-createdAt");

    public final String label;
    public final String value;
    public final String sortCode;

    ReplySortOrder(String label, String value) {
        this.label = label;
        this.value = value;
        this.sortCode = value;
    }
}
