/*
 * Row holder for a tag cell: callers set its text from a string resource or a plain string,
 * together with the row's background color.
 */
package app.bbs.viewholder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;
import app.res.AppContext;

public final class TagHolder extends BaseFragmentHolder {
    public final TextView tagText;
    /**
     * Resolved once when the class is first initialized; neither bind method reads it, since the
     * background always comes from the bg argument.
     */
    public final static int bgColor = AppContext.getColor(R.color.color_iqoo_mode_bg);

    public TagHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_tag);
        tagText = (TextView) findView(R.id.tv_tag);
    }

    public final void bindTextRes(int stringRes, int bg) {
        tagText.setText(stringRes);
        itemView.setBackgroundColor(bg);
    }

    public final void bindText(int bg, String text) {
        tagText.setText(text);
        itemView.setBackgroundColor(bg);
    }

}
