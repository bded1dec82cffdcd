/*
 * Hooks that UploadManager relays around creating the upload client.
 */
package video.upload;

import com.alibaba.sdk.android.oss.OSSClient;

public interface SdkInitCallback {

   void beforeSdkInit();

   void initSdk();

   void onSdkInited(OSSClient ossClient);

}
