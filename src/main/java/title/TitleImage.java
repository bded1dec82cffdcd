/*
 * Minimal tab data contract: ImageTabProvider shows getTitle as the tab's text.
 */
package title;

/**
 * 带标题的 Tab 数据。
 */
public interface TitleImage {
    String getTitle();
}
