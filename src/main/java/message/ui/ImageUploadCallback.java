/*
 * Handles the reply to an image upload started from a ReplyDialog. The dialog's image is cleared
 * when the request starts, when it fails, and when the reply has a non-zero code. On code 0 the
 * upload result is stored on the dialog's image item and the dialog listener gets result code 3.
 */
package message.ui;

import android.view.View;

import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;
import app.ui.ViewUtils;

public final class ImageUploadCallback extends ResponseCallback<ResponsBean<UploadResult>> {

    public final ReplyDialog dialog;

    public ImageUploadCallback(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public final void onStart() {
        dialog.resetImage();
    }

    @Override
    public final void onRequestError(HttpResult<ResponsBean<UploadResult>> result, boolean timeout, boolean connectError) {
        // The base handling runs first; then the image is cleared so another can be picked.
        super.onRequestError(result, timeout, connectError);

        dialog.resetImage();
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<UploadResult>> result) {
        ResponsBean<UploadResult> response = result.value;

        ReplyDialog dialog = this.dialog;
        // Code 0 means success; any other code shows the server message and drops the picked
        // image.
        if (0 == ResponseUtils.getCode(response)) {
            ViewUtils.setViewVisibility(dialog.progressBar, View.GONE);

            UploadResult uploadResult = ResponseUtils.getData(response);

            dialog.imageUpload.setUploadResult(uploadResult);
            if (null != dialog.listener) {
                dialog.listener.onResult(dialog, null, 3);
            }
        } else {
            String message = ResponseUtils.getMessage(response);
            ToastUtils.showMessage(message);
            dialog.resetImage();
        }
    }
}
