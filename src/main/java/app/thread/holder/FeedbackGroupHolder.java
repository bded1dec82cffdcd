/*
 * A feedback row whose image grid is a RecyclerView with grid spacing decoration. The feedback
 * text and the image adapter are filled in by whoever binds this holder.
 */
package app.thread.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import decoration.GridSpacingDecoration;
import density.DensityUtils;

import com.cymerio.bbs.R;

public final class FeedbackGroupHolder extends ReplyItemHolder {
    public final RecyclerView imageRecycler;
    public final TextView feedbackText;
    public ImageListAdapter imageAdapter;

    public FeedbackGroupHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_feedback_group_holder, parent, 0);
        ViewGroup tableHolder = (ViewGroup) findView(R.id.table_feedback);
        feedbackText = (TextView) findView(R.id.tv_feedback);
        imageRecycler = (RecyclerView) findView(R.id.feedback_img_recycler);
        // Spacing for a three-column grid with a 4dp gap between images.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(
                3,
                DensityUtils.dpToPx(4f)
        );
        imageRecycler.addItemDecoration(itemDecoration);
    }

}
