/*
 * Plain tab data: a title returned through TitleImage, and a colour resource that ImageTabProvider
 * applies as the tab's text colours.
 */
package tabs;

import title.TitleImage;

/**
 * 一个 Tab：标题与文字颜色（颜色资源，0 为默认）。
 */
public class TabInfo implements TitleImage {
    public String title;
    public int textColorRes;

    public TabInfo() {
    }

    public TabInfo(String title, int textColorRes) {
        this.title = title;
        this.textColorRes = textColorRes;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
