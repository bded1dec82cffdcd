/*
 * A thread list row that lays out up to nine images in three columns. It gives the image grid base
 * the column count, a square image size based on the screen width, and its image and container
 * views in id order.
 */
package app.thread.list2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import java.util.ArrayList;

import app.display.SwipeDismissConfig;

/**
 * 3列图片模式下
 */
public final class ThreeImageHolder extends ImageGridHolder {

    public ThreeImageHolder(RecyclerView rcy) {
        super(rcy, R.layout.item_view_thread_list_mini_mode_img_column_three);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getImageSize() {
        // Width math: on a 1080px screen at 3x density, padding is 90px and spacing 24px, so each
        // image is (1080 - 90 - 24) / 3 = 322px. Integer division drops any remainder.
        int paddingX = SwipeDismissConfig.dpToPx(30.0F);
        int itemSpacing = SwipeDismissConfig.dpToPx(8);
        int itemWidth = (getScreenWidth() - paddingX - itemSpacing) / 3;
        return itemWidth;
    }

    @Override
    public ArrayList<ImageView> createImageViews() {
        // The nine image views are listed in id order 0 to 8, so list index and view id match.
        ArrayList<ImageView> views = new ArrayList<>();
        views.add((ImageView) findView(R.id.iv_image_0));
        views.add((ImageView) findView(R.id.iv_image_1));
        views.add((ImageView) findView(R.id.iv_image_2));
        views.add((ImageView) findView(R.id.iv_image_3));
        views.add((ImageView) findView(R.id.iv_image_4));
        views.add((ImageView) findView(R.id.iv_image_5));
        views.add((ImageView) findView(R.id.iv_image_6));
        views.add((ImageView) findView(R.id.iv_image_7));
        views.add((ImageView) findView(R.id.iv_image_8));
        return views;
    }

    @Override
    public ArrayList<View> createContainerViews() {
        // The three containers follow the same numbering as the images.
        ArrayList<View> views = new ArrayList<>();
        views.add(findView(R.id.ll_images_0));
        views.add(findView(R.id.ll_images_1));
        views.add(findView(R.id.ll_images_2));
        return views;
    }
}
