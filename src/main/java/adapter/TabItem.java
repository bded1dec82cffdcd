package adapter;

import title.TitleImage;

/**
 * tab item接口
 *
 */
public interface TabItem {

    /**
     * 标签名称
     *
     * @return 名称
     */
    String getTabName();

    /**
     * 确认选中
     *
     * @param showLoading 是否显示loading
     * @param isTitleChange 标题是否有变化
     */
    void onSureSelected(boolean showLoading, boolean isTitleChange);

    /**
     * Sets the title view this tab uses.
     */
    void setTabTitle(TitleImage tabTitle);

}
