/*
 * Receives upload events for one video item and reflects them on its holder and upload state. It
 * gives the upload task to the holder for cancelling and sets the state's compressed flag around
 * the upload, which isUploading reads. On success it parses the server callback body into a Video,
 * stores it on the state and binds it for playback. Failures, including an unusable callback body,
 * reach the listener as onItemChanged with a result code.
 */
package app.publish.feedback;

import android.view.View;

import app.api.JsonUtils;
import video.upload.UploadListener;
import app.text.StringUtils;
import app.ui.ViewUtils;
import app.upload.media.VideoUploadItem;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cymerio.bbs.utils.VideoUploadUtil;
import com.leaf.net.response.beans.Video;

public final class VideoUploadListener implements UploadListener {

    public final VideoUnitViewHolder holder;
    public final VideoUploadItem state;

    public VideoUploadListener(VideoUnitViewHolder holder, VideoUploadItem state) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public final void onTaskCreated(OSSAsyncTask asyncTask) {
        // Stored on the holder so deleteClick can cancel this task.
        holder.uploadTask = asyncTask;
    }

    @Override
    public final void onUploadStarted() {
        VideoUploadItem st = this.state;
        if (null == st) {
            return;
        }
        // 当前上传的
        st.compressed = true;

        PublishItemListener listener = holder.listener;
        if (listener != null) {
            listener.onContentEdited();
        }
    }

    @Override
    public final void onUploadEnded() {
        VideoUploadItem st = this.state;
        if (null == st) {
            return;
        }
        // 当前上传完成或取消
        st.compressed = false;

        PublishItemListener listener = holder.listener;
        if (listener != null) {
            listener.onContentEdited();
        }
    }

    @Override
    public final void onUploadFailed(int resultCode) {
        // Failures pass on the upload's result code; no state flag changes here.
        VideoUnitViewHolder holder = this.holder;
        PublishItemListener listener = holder.listener;
        if (listener != null) {
            listener.onItemChanged(holder, resultCode);
        }
    }

    @Override
    public final void onUploadSucceeded(PutObjectResult result) {
        VideoUploadItem st = this.state;
        if (null == st) {
            return;
        }
        String serverCallbackReturnBody = result.getServerCallbackReturnBody();
        VideoUploadUtil.VideoUploadResult object
                = JsonUtils.fromJson(serverCallbackReturnBody, VideoUploadUtil.VideoUploadResult.class);


        VideoUnitViewHolder holder = this.holder;
        // A null parse result or an empty url is reported as code -100, and nothing is bound.
        if (object == null || StringUtils.isEmptyString(object.url)) {
            PublishItemListener listener = holder.listener;
            if (listener != null) {
                listener.onItemChanged(holder, -100);
            }
            return;
        }
        // The parsed fields are copied as they are. Width and height arrive as strings and are
        // parsed with a default of 0.
        Video v = new Video();

        v.id = object.id;
        v.order = object.order;
        v.type = object.type;
        v.isRemote = object.is_remote;
        v.isApproved = object.is_approved;
        v.url = object.url;

        v.attachment = object.attachment;
        v.fileName = object.file_name;
        v.filePath = object.file_path;
        v.fileSize = object.file_size;
        v.fileType = object.file_type;
        v.fileWidth = StringUtils.parseIntOrDefault(object.file_width, 0);
        v.fileHeight = StringUtils.parseIntOrDefault(object.file_height, 0);

        ViewUtils.setViewVisibility(holder.progressBar, View.GONE);

        // The video is stored on the state before bindVideo, so getVideo and any later bindState
        // on this state find the finished video.
        st.video = v;

        holder.bindVideo(v);
        PublishItemListener listener = holder.listener;
        if (listener != null) {
            // The listener hears onItemClick only after the video is bound.
            listener.onItemClick(holder);
        }
    }
}
