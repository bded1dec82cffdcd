/*
 * Starts a named HandlerThread once, when the class is first loaded. MainHandlerHolder exposes a
 * Handler bound to the main looper, and UploadManager posts task results through it.
 */
package video.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class UploadWorkerThread {

   public static final HandlerThread workerThread = new HandlerThread("M_WORKER_THREAD");

   static {
      // Started in the static initializer, so the thread is running before any MainHandlerHolder
      // asks for its looper.
      workerThread.start();
   }

   public static final class MainHandlerHolder {
      public final Handler mainHandler;
      public MainHandlerHolder() {
         if (workerThread.getLooper() != null) {
            new Handler(workerThread.getLooper());
         }
         else {
            new Handler(Looper.getMainLooper());
         }

         mainHandler = new Handler(Looper.getMainLooper());
      }
   } /** @end static class */

}
