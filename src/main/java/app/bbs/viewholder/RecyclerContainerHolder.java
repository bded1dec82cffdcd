/*
 * Row holder that wraps a nested RecyclerView from its own layout and gives it a horizontal layout
 * manager that refuses vertical scrolling.
 */
package app.bbs.viewholder;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import app.res.AppContext;
import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

public class RecyclerContainerHolder extends BaseFragmentHolder {
    public final RecyclerView recyclerView;

    public RecyclerContainerHolder(RecyclerView parentView) {
        super(parentView, R.layout.item_view_rcy_container);

        recyclerView = (RecyclerView) findView(R.id.v_rcy);

        Application app = (Application) AppContext.appContext;
        // Each holder gets its own manager, because a RecyclerView layout manager cannot be
        // attached to two RecyclerViews.
        recyclerView.setLayoutManager(new NoVerticalScrollLayoutManager());
    }
}
