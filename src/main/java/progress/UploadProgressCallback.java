/*
 * Listens to a put-object request and receives the bytes sent so far with the total; onProgress
 * keeps no state and touches no view.
 */
package progress;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * Progress of a video upload; nothing shows it, so each step is ignored.
 */
public final class UploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
