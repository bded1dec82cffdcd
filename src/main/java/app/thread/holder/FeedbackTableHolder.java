/*
 * A feedback row that inflates a fixed set of key/value text rows once, in its constructor. The
 * row handles are kept so binding code can fill or hide rows without inflating again.
 */
package app.thread.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import java.util.ArrayList;

public final class FeedbackTableHolder extends ReplyItemHolder {
    public final ViewGroup tableContainer;
    public final ArrayList<FeedbackRow> rows;

    public FeedbackTableHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_feedback_table_holder, parent, 0);
        rows = new ArrayList<>();
        tableContainer = (ViewGroup) findView(R.id.table_feedback);
        // The bound i <= 6 gives seven rows, numbered 0 through 6. Each row is inflated without a
        // parent and then added to the table container.
        for (int i = 0; i <= 6; i++) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rowView = inflater.inflate(R.layout.item_view_thread_feedback_item, null);
            tableContainer.addView(rowView);
            FeedbackRow row = new FeedbackRow();
            row.rowView = rowView;
            row.keyView = rowView.findViewById(R.id.tv_feedback_item_key);
            row.valueView = rowView.findViewById(R.id.tv_feedback_item_value);
            rows.add(row);
        }
    }

    /**
     * Handles to one inflated row: the row view itself and its key and value texts.
     */
    public final class FeedbackRow {
        public TextView keyView;
        public TextView valueView;
        public View rowView;
    }
}
