/*
 * Inflates the empty-state row for a RecyclerView and lets the caller set its message from a
 * string resource id.
 */
package app.bbs.viewholder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

public final class EmptyFollowHolder extends BaseFragmentHolder {
    public final TextView remindText;

    public EmptyFollowHolder(RecyclerView rootView) {
        super(rootView, R.layout.item_view_user_follow_empty);
        remindText = (TextView) findView(R.id.tv_remind_msg);
    }

    public void setRemindText(int resId) {
        remindText.setText(resId);
    }
}
