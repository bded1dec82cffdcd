/*
 * Builds a bare full-width View as a list row and sets its height and colour on bind, so one
 * holder type can serve gaps and dividers of any height.
 */
package placeholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

/**
 * 列表里的空白行（间隔、分隔条）：整行宽，高度与底色在绑定时给出。
 */
public class PlaceholderHolder extends BaseViewHolder {

    public PlaceholderHolder(ViewGroup parent) {
        super(createView(parent));
    }

    private static View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        // Height starts at 0, so the row takes no space until bind sets a height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    /**
     * 设高度（像素）与底色（颜色值）。
     */
    public final void bind(int height, int color) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Full-width params are created when the view has none.
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        // Setting the params again makes the new height take effect even when lp was changed in
        // place. Example: bind(24, Color.WHITE) gives a 24-pixel white full-width row.
        itemView.setLayoutParams(lp);
        itemView.setBackgroundColor(color);
    }
}
