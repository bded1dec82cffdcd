/*
 * Abstract adapter from page data holders to thread list items, with a public listener field.
 */
package app.thread.list3;

import com.leaf.net.response.beans.IListThreadItem;

import adapter.SimpleAdapter;

import data.holder.PageDataHolder;

import dormedor.ThreadItemListener;

public abstract class BaseThreadListAdapter<GT extends PageDataHolder> extends SimpleAdapter<GT, IListThreadItem> {

    public ThreadItemListener presenter;

}
