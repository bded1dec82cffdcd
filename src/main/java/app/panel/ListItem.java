package app.panel;

/**
 * 列表项类，用于在列表中表示一个数据项。
 *
 * @param <D> 数据项的数据类型
 */

public abstract class ListItem<D> {
    /**
     * 数据项的数据。
     */
    public D data;

    /**
     * 数据项的标题。
     */
    public final String title;

    /**
     * Meaning depends on the subclass; the thread operation item always sets this to true.
     */
    public boolean selected;

    /**
     * Not always an index: the thread operation item stores its text color here.
     */
    public int position;

    /**
     * 创建一个新的列表项。
     *
     * @param title 数据项的标题
     */
    public ListItem(String title) {
        this.title = title;
    }
}
