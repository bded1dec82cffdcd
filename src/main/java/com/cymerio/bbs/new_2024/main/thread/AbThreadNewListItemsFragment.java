/*
 * Generic base that binds a page-data holder GT and its thread-list adapter A to the refreshable
 * recycler fragment, with every list item typed as IListThreadItem.
 */
package com.cymerio.bbs.new_2024.main.thread;

import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.leaf.net.response.beans.IListThreadItem;
import app.thread.list3.BaseThreadListAdapter;
import data.holder.PageDataHolder;

public abstract class AbThreadNewListItemsFragment<GT extends PageDataHolder, A extends BaseThreadListAdapter<GT>>
        extends BaseRefreshRecyclerFragment<GT, IListThreadItem, A> {
}
