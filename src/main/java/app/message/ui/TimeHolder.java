/*
 * Row that holds a single time label; the text view is looked up here and left for callers to
 * fill.
 */
package app.message.ui;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import ui.holder.BaseFragmentHolder;

public final class TimeHolder extends BaseFragmentHolder {

    @SuppressWarnings("unused")
    public final TextView timeText;

    public TimeHolder(@NonNull RecyclerView parent) {
        super(parent, R.layout.item_view_message_time);
        timeText = (TextView) findView(R.id.tv_time);
    }
}
