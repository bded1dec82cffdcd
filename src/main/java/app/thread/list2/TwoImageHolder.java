/*
 * A thread list row that lays out up to four images in two columns. It gives the image grid base
 * the column count, a size based on the screen width, and its two containers and four image views
 * in id order.
 */
package app.thread.list2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import java.util.ArrayList;

import app.display.SwipeDismissConfig;

/**
 * 2列图片模式
 */
public final class TwoImageHolder extends ImageGridHolder {

    public TwoImageHolder(RecyclerView rcy) {
        super(rcy, R.layout.item_view_thread_list_mini_mode_img_column_two);
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getImageSize() {
        int paddingX = SwipeDismissConfig.dpToPx(30.0F);
        int itemSpacing = SwipeDismissConfig.dpToPx(8);
        int itemWidth = (getScreenWidth() - paddingX - itemSpacing) / 3;
        return itemWidth;
    }

    @Override
    public ArrayList<View> createContainerViews() {
        // Two containers, numbered like the three-column layout's first two.
        ArrayList<View> views = new ArrayList<>();
        views.add(findView(R.id.ll_images_0));
        views.add(findView(R.id.ll_images_1));
        return views;
    }

    @Override
    public ArrayList<ImageView> createImageViews() {
        // The four image views are listed in id order 0 to 3, so list index and view id match.
        ArrayList<ImageView> views = new ArrayList<>();
        views.add((ImageView) findView(R.id.iv_image_0));
        views.add((ImageView) findView(R.id.iv_image_1));
        views.add((ImageView) findView(R.id.iv_image_2));
        views.add((ImageView) findView(R.id.iv_image_3));
        return views;
    }
}
