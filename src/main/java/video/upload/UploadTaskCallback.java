/*
 * Hooks that UploadManager relays for starting the upload task with the initialised client and for
 * that task's outcome.
 */
package video.upload;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface UploadTaskCallback {

   void beforeTaskStart(OSSClient ossClient);

   void startUploadTask(OSSClient ossClient);

   void onTaskSucceeded(PutObjectResult result);

   void onTaskFailed();

}
