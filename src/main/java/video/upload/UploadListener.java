package video.upload;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Reports the overall state of an upload. onUploadEnded follows both success and failure.
 */
public interface UploadListener {

   void onUploadStarted();

   void onUploadSucceeded(PutObjectResult result);

   void onUploadEnded();

   /**
    * @param errorCode 1:callback not set
    *                  2:prepareInfo request failed
    *                  4:upload task failed
    * */
   void onUploadFailed(int errorCode);

   void onTaskCreated(OSSAsyncTask asyncTask);

}
