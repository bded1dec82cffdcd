/*
 * Handles the server response for one image upload and updates the holder that started it. A
 * response code of 0 counts as success. On success the progress bar hides, the result goes onto
 * the holder's upload item, the image is shown, and the listener hears of the new attachment. Any
 * other code hides the progress bar, shows the server message as a toast, and returns focus to
 * text. Cancel and finish also refocus text and report an edit.
 */
package app.publish.feedback;

import android.view.View;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.base.ResponsBean;

public final class ImageUploadCallback extends ResponseCallback<ResponsBean<UploadResult>> {
    public final ImageUnitViewHolder holder;

    public ImageUploadCallback(ImageUnitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean shouldShowError() {
        return true;
    }

    @Override
    public final void onUploadResponse(HttpResult<ResponsBean<UploadResult>> result) {
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            ViewUtils.setViewVisibility(holder.progressBar, View.GONE);
            UploadResult uploadResult = ResponseUtils.getData(result.value);

            // The result is stored before the image is displayed and the listener is told, so both
            // see it.
            holder.uploadItem.setUploadResult(uploadResult);

            LivePhotoView photoView = holder.livePhotoView;
            photoView.setImageForVideo(holder.uploadItem.image);
            PublishItemListener listener = holder.listener;
            if (listener != null) {
                listener.onAttachmentAdded(holder.uploadItem, holder);
                listener.onContentEdited();
            }
        } else {
            // The progress bar is hidden on failure as well, so a failed upload never leaves the
            // spinner running.
            ViewUtils.setViewVisibility(holder.progressBar, View.GONE);
            String message = ResponseUtils.getMessage(result.value);
            ToastUtils.show(message);
            PublishItemListener listener = holder.listener;
            if (listener != null) {
                listener.onTextFocus(holder);
                listener.onContentEdited();
            }
        }
    }

    @Override
    public final void onUploadCancelled() {
        // A cancelled upload hides the progress bar, refocuses text and reports an edit, the same
        // as a failed response.
        ViewUtils.setViewVisibility(holder.progressBar, View.GONE);
        PublishItemListener listener = holder.listener;
        if (listener != null) {
            listener.onTextFocus(holder);
            listener.onContentEdited();
        }
    }

    @Override
    public final void onFinished(HttpResult<ResponsBean<UploadResult>> result, boolean isSuccess, boolean isCanceled) {
        // After the base handling, the listener is told to refocus text and refresh on every
        // finish, whatever isSuccess and isCanceled are.
        super.onFinished(result, isSuccess, isCanceled);

        PublishItemListener listener = holder.listener;
        if (listener != null) {
            listener.onTextFocus(holder);
            listener.onContentEdited();
        }
    }
}
