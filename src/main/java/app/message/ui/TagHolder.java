/*
 * Header row showing a count with a refresh icon. A throttled tap on the icon asks the optional
 * callback to refresh the list and does nothing when none is set.
 */
package app.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.notify.NotifyCallback;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import ui.holder.BaseFragmentHolder;

public final class TagHolder extends BaseFragmentHolder {

    @Nullable
    public NotifyCallback listener;

    /**
     * Public so callers can set the count; this class never writes it.
     */
    public final TextView countText;

    public TagHolder(@NonNull RecyclerView parent) {
        super(parent, R.layout.item_view_message_tag);

        ClickForwarder.ThrottledClickForwarder clickEventHandler = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.refreshList();
                }
            }
        });

        // The icon is needed only to attach the listener, so it is kept as a local.
        ImageView refreshIcon = (ImageView) findView(R.id.iv_clear_remind);
        countText = (TextView) findView(R.id.tv_count);

        ViewUtils.setClickListenerClearTag(refreshIcon, clickEventHandler);
    }
    
}
