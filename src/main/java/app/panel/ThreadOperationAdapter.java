package app.panel;

/**
 * 适配器类，用于将不同的数据对象适配为 ListItem 对象。
 */
public final class ThreadOperationAdapter extends PopupItemView.ItemAdapter<ThreadOperationPanel.ThreadOperation> {
    /**
     * 创建适配器。
     *
     * @param panel 弹出项视图
     */
    public ThreadOperationAdapter(PopupItemView panel) {
        super(panel);
    }

    /**
     * 将数据对象转换为 ListItem 对象。
     *
     * @param o 数据对象
     * @return 转换后的 ListItem 对象
     */
    @Override
    public final ListItem createItem(Object o) {
        // Throws ClassCastException if the adapter is given anything other than a ThreadOperation.
        ThreadOperationPanel.ThreadOperation operation = (ThreadOperationPanel.ThreadOperation) o;
        return new ThreadOperationPanel.ThreadOperationItem(operation);
    }
}
