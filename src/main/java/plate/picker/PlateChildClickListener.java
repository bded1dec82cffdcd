/*
 * Handles a tap on a plate chip. It marks the holder's current item as selected, highlights the
 * tapped view and reports selected=true to the holder's listener. It does nothing while the holder
 * has no item, and it never clears a selection.
 */
package plate.picker;

import android.view.View;

import app.click.ClickForwarder;
import com.leaf.net.response.beans.PlateItem;
import ui.selector.SelectListener;

public final class PlateChildClickListener extends ClickForwarder.ThrottledClickListener {

    public final PlateAdapter.ChildHolder holder;

    public PlateChildClickListener(PlateAdapter.ChildHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        //如果已经选择，不再取消选择
        final PlateAdapter.ChildHolder holder = this.holder;
        if (holder.item == null) {
            return;
        }
        holder.item.setC_selected(true);
        view.setSelected(true);
        final SelectListener<PlateItem> selectListener = holder.selectListener;
        if (selectListener != null) {
            selectListener.onSelect(holder.item, true);
        }
    }

}
