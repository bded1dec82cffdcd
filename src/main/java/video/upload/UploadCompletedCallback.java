/*
 * Wraps a put-object completion callback. Each outcome is first forwarded to an optional delegate,
 * then logged. On success it logs the ETag and request id. On failure it prints the client
 * exception's stack trace and logs the service exception's error code, request id, host id and raw
 * message.
 */
package video.upload;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public final class UploadCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

   public final OSSCompletedCallback<PutObjectRequest, PutObjectResult> delegate;

   public UploadCompletedCallback(OSSCompletedCallback<PutObjectRequest, PutObjectResult> delegate) {
      this.delegate = delegate;
   }

   @Override
   public void onSuccess(PutObjectRequest request, PutObjectResult result) {
      // The delegate is optional. When it is null, the outcome is only logged.
      if (delegate != null) {
         delegate.onSuccess(request, result);
      }

      Log.d("PutObject", "UploadSuccess");
      Log.d("ETag", result.getETag());
      Log.d("RequestId", result.getRequestId());
   }

   @Override
   public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
      // The delegate runs before any logging, so it gets the outcome first.
      if (delegate != null) {
         delegate.onFailure(request, clientException, serviceException);
      }

      // 请求异常
      if (clientException != null) {
         // 本地异常如网络异常等
         clientException.printStackTrace();
      }

      // Either exception may be null. Each is checked on its own, so one, both or neither gets
      // reported.
      if (serviceException != null) {
         // 服务异常
         Log.e("ErrorCode", serviceException.getErrorCode());
         Log.e("RequestId", serviceException.getRequestId());
         Log.e("HostId", serviceException.getHostId());
         Log.e("RawMessage", serviceException.getRawMessage());
      }
   }
}
