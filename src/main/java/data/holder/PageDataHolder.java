/*
 * Keeps the current page of list data in a box; setPageData writes any page, null included, into a
 * given box and ignores a null box.
 */
package data.holder;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.base.PageData_New;

public class PageDataHolder extends BaseDataHolder {
    public final BaseDataHolder.ValueHolder<PageData_New<? extends IListThreadItem>> pageHolder = new BaseDataHolder.ValueHolder<>();

    public static void setPageData(BaseDataHolder.ValueHolder pageHolder, PageData_New pageData) {
        if (pageHolder == null) {
            return;
        }
        pageHolder.value = pageData;
    }
}
