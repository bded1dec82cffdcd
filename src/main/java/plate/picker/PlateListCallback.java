/*
 * Takes the plate category list for PlateSelectorDialog and, for a zero response code with
 * non-empty data, prepares it before giving it to the dialog's adapter. Children that are null or
 * cannot create a thread are removed. A child whose categoryId matches the dialog's selected plate
 * is flagged and becomes the dialog's selectedPlate. Any other response changes nothing, so
 * dataLoaded stays false and the next show() asks again.
 */
package plate.picker;

import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.List;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.net.ResponseCallback;

public final class PlateListCallback extends ResponseCallback<ResponsBean<List<PlateItem>>> {

    public final PlateSelectorDialog dialog;

    public PlateListCallback(PlateSelectorDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean<List<PlateItem>>> result) {
        final ResponsBean<List<PlateItem>> bean = result.value;
        if (ResponseUtils.getCode(bean) == 0) {
            List<PlateItem> data = ResponseUtils.getData(bean);
            if (!CollectionUtils.isEmptyCollection(data)) {
                final PlateSelectorDialog dialog = this.dialog;
                // Set before filtering, so show() stops requesting even if some groups end up
                // empty.
                dialog.dataLoaded = true;
                // Filtering always runs; marking runs only when a plate is already selected.
                {
                    int parentSize = CollectionUtils.sizeOf(data);
                    for (int i = 0; i < parentSize; i++) {
                        final List<PlateItem> children = data.get(i).children;
                        // Removals are collected and applied after the index loop so the loop is
                        // not disturbed. For example, [A can create, B cannot, null] leaves [A].
                        final List<PlateItem> temps = new ArrayList<>();
                        int childrenSize = CollectionUtils.sizeOf(children);
                        for (int j = 0; j < childrenSize; j++) {
                            final PlateItem item = children.get(j);
                            if (item == null || !item.canCreateThread) {
                                temps.add(item);
                                continue;
                            }
                            if (dialog.selectedPlate != null
                                    && dialog.selectedPlate.categoryId == item.categoryId) {
                                item.setC_selected(true);
                                // Swapping in this list instance means a later deselect clears the
                                // flag on the object the adapter actually draws.
                                dialog.selectedPlate = item;
                            }
                        }
                        if (!CollectionUtils.isEmptyCollection(temps)) {
                            children.removeAll(temps);
                        }
                    }
                }
                final PlateAdapter adapter = dialog.adapter;
                adapter.setData(data, true, null);
            }
        }
    }

}
