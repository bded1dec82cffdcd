/*
 * Adapts the plate list's paged response to the thread-row building of ThreadItemAdapter by
 * rewrapping it as a PageListData.
 */
package p7;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.PageData_New;

import java.util.List;

import app.thread.list.ThreadItemAdapter;

/**
 * Thread rows of a plate page: the plate list answers in PageData_New pages, whose items are laid
 * out as ThreadItemAdapter lays out any thread list.
 */
public class PlateThreadAdapter<I_Thread extends IListThreadItem> extends ThreadItemAdapter<I_Thread> {

    @Override
    public List buildItems(Object data) {
        // Any other data type fails here with ClassCastException; a null page is allowed and
        // passes null page data on.
        PageData_New<I_Thread> page = (PageData_New<I_Thread>) data;
        PageListData<I_Thread> list = new PageListData<>();
        list.setPageData(page == null ? null : page.data);
        return buildItems(list);
    }
}
