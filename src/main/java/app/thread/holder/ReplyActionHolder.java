/*
 * The reply entry row. It has a reply button, an add-image button and a switch button, plus an
 * avatar and official badge that AvatarLoadCallback fills. All three buttons share one listener,
 * which maps each view id to an action code and forwards it without any reply or comment.
 */
package app.thread.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.ReplyListener;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

public final class ReplyActionHolder extends ReplyItemHolder {
    public final ImageView avatar;
    public final ImageView officeBadge;

    public ReplyActionHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_reply_action_holder, parent, 0);
        // The listener is read from the holder on each tap, so one bound after construction is
        // still used. Taps before a listener is bound are dropped.
        ThrottledClickListener mClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ReplyListener listener = ReplyActionHolder.this.listener;
                int id = v.getId();
                if (id == R.id.l_reply) {
                    if (listener == null) {
                        return;
                    }
                    // Reply button sends code 4, add-image sends 2 and switch sends 1.
                    listener.onReplyItemClick(null, null, 4);
                } else if (id == R.id.btn_to_add_img) {
                    if (listener == null) {
                        return;
                    }
                    listener.onReplyItemClick(null, null, 2);
                } else if (id == R.id.btn_switch) {
                    if (listener == null) {
                        return;
                    }
                    listener.onReplyItemClick(null, null, 1);
                }
            }
        };
        avatar = (ImageView) findView(R.id.iv_avatar);
        officeBadge = (ImageView) findView(R.id.iv_office);
        View switchHostOrAllView = findView(R.id.btn_switch);
        View toSelectImageView = findView(R.id.btn_to_add_img);
        ViewUtils.setClickListenerClearTag(findView(R.id.l_reply), mClickListener);
        ViewUtils.setClickListenerClearTag(toSelectImageView, mClickListener);
        ViewUtils.setClickListenerClearTag(switchHostOrAllView, mClickListener);
    }

}
