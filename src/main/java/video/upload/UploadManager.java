/*
 * Runs a video upload as a chain of steps. Each step is relayed to one of three pluggable
 * callbacks, and overall progress goes to an UploadListener. beforePrepareInfoRequest starts the
 * chain. Each before* step calls its own next step, while the result methods onPrepareInfoGot,
 * onSdkInited, onTaskSucceeded and onTaskFailed each continue the chain from where it stopped. A
 * missing callback at a step reports failure 1 and then ended, a failed prepare-info step reports
 * 2, and a failed task reports 4. Task results are posted to the main thread before they are
 * handled.
 */
package video.upload;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.leaf.alibaba_upload.beans.VideoUploadPrepareInfo;

import logging.UploadLogger;

public final class UploadManager implements PrepareInfoCallback, SdkInitCallback, UploadTaskCallback {

   /**
    * All three callbacks are read at every step, so they must be set before the chain starts. A
    * null one stops the chain with code 1.
    */
   public PrepareInfoCallback prepareCallback;
   public SdkInitCallback sdkCallback;
   public UploadTaskCallback taskCallback;
   /**
    * 上传任务状态
    * */
   public UploadListener listener;

   @Override
   public void beforePrepareInfoRequest() {
      UploadLogger.log("1------------>beforePrepareInfoRequest");

      // Started is reported before the callback check. So with a null prepareCallback the listener
      // still gets started, then failed(1), then ended.
      notifyUploadStarted();
      if (prepareCallback != null) {
         prepareCallback.beforePrepareInfoRequest();
         requestPrepareInfo();
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public void requestPrepareInfo() {
      UploadLogger.log("2------------>toRequestPrepareInfo");

      if (prepareCallback != null) {
         prepareCallback.requestPrepareInfo();
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public VideoUploadPrepareInfo getPrepareInfo() {
      // With no prepareCallback this returns null and sends no listener notification.
      if (prepareCallback != null) {
         return prepareCallback.getPrepareInfo();
      }
      return null;
   }

   @Override
   public void onPrepareInfoGot() {
      UploadLogger.log("3------------>onPrePareInfoGetted");
      if (prepareCallback != null) {
         prepareCallback.onPrepareInfoGot();
         beforeSdkInit();
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public void onPrepareInfoFailed() {
      UploadLogger.log("4------------>onPrePareInfoGetFailed");

      if (prepareCallback != null) {
         prepareCallback.onPrepareInfoFailed();
      }

      // This step reports code 2 and ended even when prepareCallback is null, instead of the code
      // 1 that other steps use.
      notifyUploadFailed(2);
      notifyUploadEnded();
   }

   @Override
   public void beforeSdkInit() {
      UploadLogger.log("5------------>beforeUploadSDKInit");

      if (sdkCallback != null) {
         sdkCallback.beforeSdkInit();
         initSdk();
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public void initSdk() {
      UploadLogger.log("6------------>toInitSDK");

      if (sdkCallback != null) {
         sdkCallback.initSdk();
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public void onSdkInited(OSSClient ossClient) {
      UploadLogger.log("7------------>onSDKInited");

      if (sdkCallback != null) {
         sdkCallback.onSdkInited(ossClient);
         // The client is passed on to the task steps unchanged, and the manager does not keep it.
         beforeTaskStart(ossClient);
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public void beforeTaskStart(OSSClient ossClient) {
      UploadLogger.log("9------------>beforeUploadTaskStart");

      if (taskCallback != null) {
         taskCallback.beforeTaskStart(ossClient);
         startUploadTask(ossClient);
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public void startUploadTask(OSSClient ossClient) {
      UploadLogger.log("10------------>toStartUploadTask");

      if (taskCallback != null) {
         taskCallback.startUploadTask(ossClient);
      }
      else {
         notifyUploadFailed(1);
         notifyUploadEnded();
      }
   }

   @Override
   public void onTaskSucceeded(PutObjectResult result) {
      UploadLogger.log("11------------>onUploadTaskSuccessed");
      // Creates the shared UploadSingleton on first use so that its main-thread handler exists.
      if (UploadSingleton.instance == null) {
         synchronized (UploadSingleton.class) {
            if (UploadSingleton.instance == null) {
               UploadSingleton.instance = new UploadSingleton();
            }
         }
      }
      // The outcome is handled on the main looper, whatever thread reported it. Order there: task
      // callback, then succeeded, then ended.
      UploadSingleton.instance.handlers.mainHandler.post(new Runnable() {

         @Override
         public void run() {
            // taskCallback is read when the post runs, not when it was queued. If it has been
            // cleared by then, the success is reported as failure code 1.
            if (taskCallback != null) {
               taskCallback.onTaskSucceeded(result);
               UploadLogger.log("11------------>00");
               notifyUploadSucceeded(result);
               UploadLogger.log("11------------>01");
               notifyUploadEnded();
               UploadLogger.log("11------------>02");
            }
            else {
               notifyUploadFailed(1);
               notifyUploadEnded();
            }
         }
      });

   }

   @Override
   public void onTaskFailed() {
      UploadLogger.log("12------------>onUploadTaskFailed");
      if (UploadSingleton.instance == null) {
         synchronized (UploadSingleton.class) {
            if (UploadSingleton.instance == null) {
               UploadSingleton.instance = new UploadSingleton();
            }
         }
      }
      UploadSingleton.instance.handlers.mainHandler.post(new Runnable() {
         @Override
         public void run() {
            // The task callback is optional on this path. With or without it, the listener gets
            // failure code 4 and then ended.
            if (taskCallback != null) {
               taskCallback.onTaskFailed();
            }
            notifyUploadFailed(4);
            notifyUploadEnded();
         }
      });

   }

   /**
    * Each notify method logs first and then calls the listener only if one is set. With no
    * listener, the chain still runs.
    */
   private void notifyUploadStarted() {
      UploadLogger.log("0001------------>onUploadStarted");
      if (listener != null) listener.onUploadStarted();
   }

   private void notifyUploadSucceeded(PutObjectResult result) {
      UploadLogger.log("0002------------>onUploadSucessed");
      if (listener != null) listener.onUploadSucceeded(result);
   }

   public final void notifyUploadFailed(int errorCode) {
      UploadLogger.log("0003------------>onUploadFailed");
      if (listener != null) listener.onUploadFailed(errorCode);
   }

   public final void notifyUploadEnded() {
      UploadLogger.log("0004------------>onUploadEnded");
      if (listener != null) listener.onUploadEnded();
   }
}
