/*
 * Binds one row of a sign-up form that either takes typed text or shows a picked image and uploads
 * it at once. The constructor looks up every view from the shared form layout. setPickedImage
 * switches the row to image mode and starts the upload, whose result is stored on the
 * ImageUploadItem. getValue later reads either the typed text or the stored upload's image
 * address, depending on isInput.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.FileUploader;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.StringUtils;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import density.DensityUtils;
import toast.ToastUtils;
import ui.holder.BaseFragmentHolder;

/**
 * One field of the activity sign-up form: a text input, or an image that is uploaded once picked.
 */
public final class JoinInfoItemHolder extends BaseFragmentHolder {
    public final ViewGroup contentLayout;
    public final TextView titleView;
    public final EditText inputView;
    public final View imageLayout;
    public final ImageView imageView;
    public final View pickImageView;
    public SignedUp.SignUpInfo signUpInfo;
    /**
     * Selects where getValue reads from; setPickedImage sets it to false.
     */
    public boolean isInput;
    /**
     * Stays null until an image is picked; getValue then returns an empty string.
     */
    public ImageUploadItem pickedImage;

    public JoinInfoItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_thread_form_text);
        contentLayout = (ViewGroup) findView(R.id.l_container);
        titleView = (TextView) findView(R.id.tv_active_key);
        inputView = (EditText) findView(R.id.item_edit);
        imageLayout = findView(R.id.l_img);
        imageView = (ImageView) findView(R.id.iv_screen);
        pickImageView = findView(R.id.tv_re_upload);
    }

    /** The typed text, or the uploaded image's address ("" until the upload has finished). */
    public String getValue() {
        if (isInput) {
            return StringUtils.toStringSafe(inputView.getText());
        }
        // While pickedImage or its element is null, for example right after picking and before
        // onSuccess stores a result, the value is "".
        return pickedImage == null || pickedImage.element == null ? "" : pickedImage.element.data.image.src;
    }

    /** Shows the image field with the picked image (null: the add-picture placeholder) and uploads it. */
    public void setPickedImage(final ImageUploadItem image) {
        // The mode switches before the null check, so passing null still turns the row into an
        // image field, one that shows the add-picture icon.
        isInput = false;
        pickedImage = image;
        ViewUtils.showView(contentLayout);
        ViewUtils.setViewVisibility(inputView, View.GONE);
        ViewUtils.setViewVisibility(imageLayout, View.VISIBLE);
        if (image == null) {
            ImageLoadUtils.loadResourceInto(getContext(), R.mipmap.ic_dn_add_pic, imageView);
            return;
        }
        // The preview loads from the local path at once, before the upload has finished.
        ImageLoadUtils.loadWithPlaceholder(getContext(), image.path, imageView, DensityUtils.dp2px(104.0F), DensityUtils.dp2px(104.0F), 12);
        // The callback captures image, not the field. If another image is picked before this
        // upload returns, the result is stored on the earlier item, and getValue, which reads the
        // newer one, stays empty until that one's own upload succeeds.
        FileUploader.uploadAttachment(1, 0, new ResponseCallback<ResponsBean<UploadResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UploadResult>> result) {
                // Only code 0 stores the result; any other code leaves the item without one and
                // shows the server's message.
                if (ResponseUtils.getCode(result.value) == 0) {
                    image.setUploadResult(ResponseUtils.getData(result.value));
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }
        }, image, image.path);
    }
}
