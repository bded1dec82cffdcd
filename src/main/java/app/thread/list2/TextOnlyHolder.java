/*
 * A thread list row with no images: zero columns and empty view lists, so the image grid base lays
 * out nothing.
 */
package app.thread.list2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import java.util.ArrayList;

public final class TextOnlyHolder extends ImageGridHolder {

    public TextOnlyHolder(RecyclerView rcy) {
        super(rcy, R.layout.item_view_thread_list_mini_mode_text);
    }

    /**
     * Zero columns matches the empty image and container lists below.
     */
    @Override
    public int getColumnCount() {
        return 0;
    }

    @Override
    public ArrayList<View> createContainerViews() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<ImageView> createImageViews() {
        return new ArrayList<>();
    }
}
