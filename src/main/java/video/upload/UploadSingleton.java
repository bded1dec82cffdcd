/*
 * Shared holder whose handler UploadManager uses to post task results to the main thread.
 */
package video.upload;

public final class UploadSingleton {

   public static UploadSingleton instance;
   public final UploadWorkerThread.MainHandlerHolder handlers;

   public UploadSingleton() {
      handlers = new UploadWorkerThread.MainHandlerHolder();
   }
}
