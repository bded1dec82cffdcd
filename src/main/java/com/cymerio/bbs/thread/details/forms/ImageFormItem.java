/*
 * Handles a form question answered with a single image. Tapping the image or the re-upload button,
 * while the host allows editing, asks the host to pick an image and passes this item along with
 * the request. setImage shows either the chosen image or an add-picture placeholder. For an image
 * that has no upload element yet and is not flagged selected, setImage starts an upload. A
 * successful upload is stored on this item and on the image, while a failed or cancelled upload
 * resets the item to the placeholder. getValue reads the uploaded source from uploadedImage only.
 */
package com.cymerio.bbs.thread.details.forms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.SignedUp;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.FileUploader;
import app.api.ResponseUtils;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.StringUtils;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import density.DensityUtils;
import toast.ToastUtils;

/**
 * 选择手机内的图片上传，拍照上传
 */
public final class ImageFormItem extends ThreadFormItem {

	/**
	 * Made visible while an upload is pending and hidden once it succeeds or when none is needed.
	 */
	public final View progressView;

	/**
	 * 注解名称视图
	 */
	public final TextView titleView;

	/**
	 * 表单-表格布局的父容器对象，选项容器：
	 */
	public final ViewGroup container;

	/**
	 * 图片展示框
	 */
	public final ImageView imageView;

	/**
	 * 重新上传按钮
	 */
	public final TextView reUploadView;

	/**
	 * 文件上传类
	 */
	public ImageUploadItem uploadedImage;

	/**
	 * Result of the most recent successful upload.
	 */
	public UploadResult uploadResult;

	public ImageFormItem(ViewGroup container, ItemListener listener) {
		super(container, R.layout.item_view_thread_form_image, "image", listener);

		this.container = (ViewGroup) findView(R.id.l_container);
		progressView = findView(R.id.progress);
		titleView = (TextView) findView(R.id.tv_active_key);
		final LinearLayout l_img = (LinearLayout) findView(R.id.l_img);

		imageView = (ImageView) findView(R.id.iv_screen);
		reUploadView = (TextView) findView(R.id.tv_re_upload);
		
		// One listener serves both the image and the re-upload button and ignores any other view;
		// the item's type ("image") is passed to the host.
		ClickForwarder.ThrottledClickListener mListener = new ClickForwarder.ThrottledClickListener() {
			@Override
			public void onThrottledClick(View view) {
				if((view == imageView) || (view == reUploadView)) {
					if(null == host) {
						return;
					}
					if(!host.isOptable()) {
						return;
					}

					host.pickImage(type, ImageFormItem.this);
				}
			}
		};
		
		ViewUtils.setClickListenerClearTag(imageView, mListener);
		ViewUtils.setClickListenerClearTag(reUploadView, mListener);
	}

	@Override
	public void bindValue(SignedUp.SignUpInfo values, int position) {
		bindTitle(titleView, values, position);

		// An existing answer is treated as an image URL. An empty one shows the clickable
		// placeholder through setImage(null), and a non-empty one is loaded directly with the
		// re-upload button hidden.
		final String imageUrl = StringUtils.toStringSafe(values.values);
		if(StringUtils.isEmptyString(imageUrl)) {
			setImage(null);
		} else {
			ViewUtils.setVisibilityState(reUploadView, false, false);
			ImageLoadUtils.loadPlain(getContext(), imageUrl, imageView);
		}
	}

	@Override
	public Object getValue() {
		// Returns "" unless an image set through setImage has an upload element; a URL loaded by
		// bindValue does not change this value.
		return uploadedImage == null ? "" : (uploadedImage.element == null ? "" : uploadedImage.element.data.image.src);
	}

	@Override
	public void updateState() {
	}

	/**
	 * Shows the given image or, for null, the placeholder, and starts an upload when one is still
	 * needed. Passing null clears uploadedImage.
	 */
	public final void setImage(final ImageUploadItem image) {
		ViewUtils.showView(container);
		// With no host the item counts as not editable.
		final boolean isOptable = null != host && host.isOptable();
		uploadedImage = image;
		View reUploadView = this.reUploadView;
		ImageView imageView = this.imageView;
		if(null != image) {
			// With an image present, the image view stops taking clicks, so picking again goes
			// through the re-upload button, which appears only when editable.
			ViewUtils.setVisibilityState(reUploadView, isOptable, false);
			imageView.setClickable(false);
			ImageLoadUtils.loadWithPlaceholder(getContext(), image.path, this.imageView, DensityUtils.dp2px(104.0F), DensityUtils.dp2px(104.0F), 12);
		} else {
			ViewUtils.setVisibilityState(reUploadView, false, false);
			// The placeholder accepts clicks only while the form is editable.
			imageView.setClickable(isOptable);
			ImageLoadUtils.loadResourceInto(getContext(), R.mipmap.ic_dn_add_pic, this.imageView);
		}
		// An image without an element has not been uploaded yet, so the progress view is shown.
		if(null != image && null == image.element) {
			ViewUtils.setViewVisibility(progressView, 0);

			if(!image.selected) {
				FileUploader.uploadAttachment(1, 0, new ResponseCallback<ResponsBean<UploadResult>>() {
					@Override
					public void onFinish(boolean isSuccess) {
						if(!isSuccess) {
							ToastUtils.showToast(R.string.msg_request_failed);
						}
					}

					@Override
					public void onResponse(HttpResult<ResponsBean<UploadResult>> result) {
						// Code 0 means success: the result is stored and handed to the image item,
						// and the progress view is hidden.
						if (ResponseUtils.getCode(result.value) == 0) {
							uploadResult = ResponseUtils.getData(result.value);
							image.setUploadResult(uploadResult);
							ViewUtils.setViewVisibility(progressView, View.GONE);
						} else {
							ToastUtils.showToast(ResponseUtils.getMessage(result.value));
							// A non-zero code is handled like a failed request, so the item falls
							// back to the placeholder.
							onFailure(null, false, false);
						}
					}

					@Override
					public boolean shouldRetry() {
						return true;
					}

					@Override
					public void onCancel() {
						// A cancelled upload goes through the failure path with canceled set to
						// true, which runs setImage(null) and resets the item to the placeholder.
						onFailure(null, true, false);
					}

					@Override
					public void onFailure(HttpResult<ResponsBean<UploadResult>> result, boolean canceled, boolean timedOut) {
						super.onFailure(result, canceled, timedOut);
						// Resetting clears uploadedImage, so getValue returns "" after any
						// failure.
						setImage(null);
					}
				}, image, image.path);
			}
		} else {
			ViewUtils.setViewVisibility(progressView, View.GONE);
		}
	}
}
