/*
 * Shows a form entry with a title, join info and a flag, where the whole row is the click target.
 * A tap passes this holder and formInfo to onThreadForumClick. formInfo is public, is not set in
 * this class and is read at tap time, so whatever was assigned last, or null, is what gets passed.
 */
package app.thread.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ContentForm;
import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.ThreadActions;
import app.ui.ViewUtils;

public final class ThreadFormInfoHolder extends ReplyItemHolder {

    public ContentForm formInfo;

    public final TextView formTitleText;
    public final TextView formJoinInfoText;
    public final TextView flagText;

    public ThreadFormInfoHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_host_form_info_holder, parent, 0);

        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Ignores taps from any view other than the row itself.
                if (view != itemView) return;

                ThreadActions internalListener = ThreadFormInfoHolder.this.listener;
                if (internalListener != null) {
                    internalListener.onThreadForumClick(ThreadFormInfoHolder.this, formInfo);
                }
            }
        };

        formTitleText = (TextView) findView(R.id.tv_form_title);
        formJoinInfoText = (TextView) findView(R.id.tv_form_join_info);
        flagText = (TextView) findView(R.id.tv_flag);

        ViewUtils.setClickListenerClearTag(itemView, clickListener);
    }


}
