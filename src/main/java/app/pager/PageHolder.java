package app.pager;

public class PageHolder<K, C> {
}
