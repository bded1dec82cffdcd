/*
 * Wraps an OkHttp response body so that each read is reported to the ProgressListener registered
 * for the request URL. The constructor removes that listener from ResponseInterceptor's shared
 * map. source() wraps the real source once in a ProgressSource, whose read() counts bytes, obeys
 * the listener's cancel flag, and calls onProgress or onError.
 */
package image.net;

import android.util.Log;

import com.bumptech.glide.load.engine.GlideException;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public final class ProgressResponseBody extends ResponseBody {

  public final ResponseBody body;
  public final ProgressListener listener;
  public BufferedSource cachedSource;
  public final String url;

  public ProgressResponseBody(String url, ResponseBody body) {
    this.body = body;
    this.url = url;
    // Using remove makes each registration single-use for the first body built for that URL; a
    // listener that was already garbage-collected gives null.
    WeakReference<ProgressListener> weakRef = ResponseInterceptor.listeners.remove(url);
    listener = weakRef == null ? null : weakRef.get();
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() {
    return body.contentLength();
  }

  @Override
  public BufferedSource source() {
    // Built only once, so repeated source() calls share one byte count.
    if (cachedSource == null) {
      cachedSource = Okio.buffer(new ProgressSource(body.source()));
    }
    return cachedSource;
  }

  public final class ProgressSource extends ForwardingSource {

    public long bytesRead = 0;

    public ProgressSource(Source source) {
      super(source);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
      ResponseBody body = ProgressResponseBody.this.body;
      ProgressListener listener = ProgressResponseBody.this.listener;
      final long contentLength = body.contentLength();
      long receivedBytes = 0;
      IOException error = null;
      try {
        // A cancel before all bytes have arrived fails the read with an IOException; once
        // everything has been read, the cancel is treated as end of stream.
        if(listener!=null && listener.isCancelled()){//用户主动取消
          if(bytesRead!= contentLength){
            error = new IOException("cancled by user");
          }else{
            receivedBytes = -1;
          }
        }else{
          receivedBytes = super.read(sink, byteCount);
        }
      } catch (IOException e) {
        error = e;
      }
      float receivedTotalBytes = bytesRead;
      // Uses bytesRead before this chunk is added, so the value lags by one read; 500 of 1000
      // bytes gives 50. It is only logged.
      int progress = (int) (receivedTotalBytes * 100 / contentLength);
      // receivedBytes stays 0 on the cancel or IOException path, so this branch calls onError when
      // the total falls short and then rethrows.
      if(receivedBytes==0){
        if(listener!=null){
           if(error!=null){
             GlideException e = new GlideException(error.getMessage(),error);
           }else{
             GlideException e = new GlideException("");
           }
           if(bytesRead!=contentLength){
             listener.onError();
           }else{
             listener.onProgress(bytesRead == contentLength);
           }
        }
        if(error!=null) throw error;
        return receivedBytes;
      }
      // End of stream counts as complete when every declared byte arrived or when the length is
      // unknown (-1).
      if(receivedBytes==-1){//完成
        Log.d("ProgressResponseBody", "download progress is " + progress);
        if (listener != null)  listener.onProgress(bytesRead == contentLength || contentLength == -1);
        return receivedBytes;
      }
      // Running total; onProgress(true) fires on the read that makes it equal contentLength.
      bytesRead += receivedBytes;
      Log.d("ProgressResponseBody", "download progress is " + progress+"\tlistener is not null:"+(listener!=null));
      Log.d("ProgressResponseBody", "image url:"+url);
      if (listener != null) {
        listener.onProgress(bytesRead == contentLength);
      }
      return receivedBytes;
    }
  }

}
