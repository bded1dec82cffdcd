/*
 * Compact grid row with a single column holding one 150dp thumbnail. Its container list is empty,
 * so ImageGridHolder changes no row visibility and only toggles and loads this one image view.
 */
package app.thread.list2;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import density.DensityUtils;

import java.util.ArrayList;

public final class MiniImageColumnOneHolder extends ImageGridHolder {
    @Override
    public final int getColumnCount() {
        return 1;
    }

    @Override
    public final int getImageSize() {
        return DensityUtils.dpToPx(150.0f);
    }

    @Override
    public final ArrayList createContainerViews() {
        return new ArrayList();
    }

    @Override
    public final ArrayList createImageViews() {
        ArrayList imageViews = new ArrayList();
        imageViews.add((ImageView) findView(R.id.iv_image));
        return imageViews;
    }

    public MiniImageColumnOneHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_thread_list_mini_mode_img_column_one);
    }
}
