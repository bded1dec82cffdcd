/*
 * Plain holder that pairs a page's key with its cached content and any extra data.
 */
package app.pager;

/**
 * 一页的数据：key 为该页的 Tab 信息，content 为该页的内容（Fragment 或 View）。
 */
public class PageHolder<K, C> {
    public K key;
    public C content;
    public Object data;
}
