/*
 * Handles the reply to a private-message room request for MessagePrivateActivity. Code 0 with a
 * positive roomId stores the ID and attaches the activity's fragment. Any other reply shows the
 * server message and closes the activity, and a failed request closes it too.
 */
package message.ui;

import com.cymerio.bbs.R;
import com.cymerio.bbs.message.MessagePrivateActivity;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.Map;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

public final class PrivateMessageRoomCallback extends ResponseCallback<ResponsBean<Map<String, Integer>>> {

    public final MessagePrivateActivity activity;

    public PrivateMessageRoomCallback(MessagePrivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestFinished(boolean timeout) {
        // The generic failure toast shows only when the flag passed in is false.
        if (!timeout) {
            ToastUtils.show(R.string.msg_request_failed);
        }
    }

    @Override
    public final void onRequestError(HttpResult<ResponsBean<Map<String, Integer>>> result, boolean timeout, boolean connectError) {
        super.onRequestError(result, timeout, connectError);
        activity.finish();
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<Map<String, Integer>>> result) {
        MessagePrivateActivity activity = this.activity;
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            Map map = ResponseUtils.getData(result.value);
            // The unboxing cast throws if roomId is missing or not an Integer; a roomId of 0 or
            // less falls through to the message toast, just like a non-zero code.
            int roomId = (Integer)map.get("roomId");
            if (roomId > 0) {
                activity.roomId = roomId;
                activity.attachFragmentIfAllowed();
                return;
            }
        }

        String message = ResponseUtils.getMessage(result.value);
        ToastUtils.showMessage(message);
        activity.finish();
    }

}
