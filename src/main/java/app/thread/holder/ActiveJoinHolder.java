/*
 * Binds an activity's sign-up row in a thread. bindActive picks the join button's label and
 * enabled state from the activity state and the user's sign-up record, then fills the end-time
 * line. The bound ActiveData and listener stay in fields that joinClickListener reads at tap time.
 * The listener forwards a join request to ThreadCallbacks.toJoinActive only when the activity is
 * open, valid and not yet joined.
 */
package app.thread.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ActiveData;
import com.leaf.net.response.beans.SignedUp;

import app.click.ClickForwarder;
import app.listener.ThreadCallbacks;
import app.res.AppContext;
import app.ui.ViewUtils;

public final class ActiveJoinHolder extends ReplyItemHolder {

    public final TextView btnJoinActive;
    public final TextView btnJoinTime;
    public ActiveData activeData;

    public ActiveJoinHolder(ViewGroup parent) {
        super(R.layout.item_view_thread_active_join, parent, 0);
        btnJoinActive = (TextView) findView(R.id.btn_join_active);
        btnJoinTime = (TextView) findView(R.id.btn_join_time);
    }

    public final void bindActive(ActiveData data, ThreadCallbacks listener) {
        // The listener and data are stored before the null check. A null bind therefore clears the
        // click target, while the recycled views keep the texts from the previous bind.
        this.listener = listener;

        this.activeData = data;
        if (data == null)
            return;

        // 状态
        String buttonText;
        int state = data.state;
        int resource;
        if (state == 0) {
            resource = R.string.btn_join_active_state_unsend;
        } else if (state == 1) {
            resource = R.string.btn_join_active_state_unstart;
        } else {
            // For the remaining states without a sign-up record, state 2 means joining is open and
            // any other value means ended. With a record, its own state selects the label: 0 is
            // checking, 1 is success, anything else is refused.
            SignedUp signedUp = data.isSignedUp;
            if (signedUp == null) {
                resource = state == 2 ? R.string.btn_join_active_to_join : R.string.btn_join_active_state_ended;
            } else {
                int signedState = signedUp.state;
                resource = signedState == 0 ? R.string.btn_join_active_state_join_checking : signedState == 1 ? R.string.btn_join_active_state_join_success : R.string.btn_join_active_state_join_refuse;
            }
        }
        buttonText = AppContext.getString2(resource);
        btnJoinActive.setText(buttonText);
        // The button is enabled when joining is open or a sign-up record exists. A user who has
        // already signed up still sees an enabled button, but joinClickListener returns early for
        // them.
        btnJoinActive.setEnabled(state == 2 ||
                data.isSignedUp != null);
        ViewUtils.setClickListenerClearTag(btnJoinActive, joinClickListener);

        buttonText = AppContext.getFormattedString(R.string.msg_end_time, data.endAt);
        btnJoinTime.setText(buttonText);
    }

    /**
     * Created as a field initializer, so it exists before the constructor body runs. It reads
     * activeData and listener when tapped, not when bound.
     */
    public final ClickForwarder.ThrottledClickListener joinClickListener =
            new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_join_active) {
                if (activeData == null)
                    return;
                if (activeData.state != 2)
                    return;
                if (!activeData.isValid)
                    return;
                if (activeData.isSignedUp != null)
                    return;
                if (listener == null)
                    return;
                listener.toJoinActive(activeData);
            }
        }
    };
}
