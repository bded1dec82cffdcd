/*
 * Step hooks that UploadManager relays for fetching the upload preparation info before the SDK is
 * initialised.
 */
package video.upload;

import com.leaf.alibaba_upload.beans.VideoUploadPrepareInfo;

public interface PrepareInfoCallback {

   void beforePrepareInfoRequest();

   /**
    * 请求上传视频所需的准备信息
    * */
   void requestPrepareInfo();

   VideoUploadPrepareInfo getPrepareInfo();

   void onPrepareInfoGot();

   void onPrepareInfoFailed();

}
