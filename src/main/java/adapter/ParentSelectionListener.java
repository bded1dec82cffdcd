package adapter;

/**
 * 父类选择监听
 */
public interface ParentSelectionListener {
    /**
     * @param isEmptyParent 是否选中了父类
     */
    void onParentSelectedStateChange(boolean isEmptyParent);
}
