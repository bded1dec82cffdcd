/*
 * Network read failure that carries a reason code and a source type. Most constructors turn the
 * generic code 2000 into 2001, but the first does so only for source type 1. fromIOException picks
 * a code from the exception's class or message and returns the cleartext subclass for code 2007.
 */
package file.source;

import base.Initializer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

/**
 * Exception thrown when an error occurs while reading from a network source.
 */
public class NetworkDataSourceException extends DataSourceException {

  public final int sourceType;

  public NetworkDataSourceException(IOException cause, int reason, int sourceType) {
    // Reason 2000 with source type 1 becomes 2001; with source type 3 it stays 2000.
    super(cause, (reason == 2000 && sourceType == 1)
        ? 2001
        : reason
    );
    this.sourceType = sourceType;
  }

  public NetworkDataSourceException(String message, IOException cause, int errorCode) {
    super(
        errorCode == 2000
            ? 2001
            : errorCode,
        message,
        cause);

    this.sourceType = 1;
  }

  public NetworkDataSourceException(int errorCode) {
    super((errorCode == 2000) ? 2001 : errorCode);

    this.sourceType = 1;
  }

  public NetworkDataSourceException(String message, int errorCode) {
    super(message,
        errorCode == 2000
            ? 2001
            : errorCode);

    this.sourceType = 1;
  }

  public static NetworkDataSourceException fromIOException(
      IOException e, int sourceType) {
    String message = e.getMessage();
    NetworkDataSourceException exception;

    int errorCode = 2001;
    // The order matters: SocketTimeoutException is a subclass of InterruptedIOException, so
    // testing it second would give 1004 for timeouts.
    if (e instanceof SocketTimeoutException) {
      errorCode = 2002;
    } else if (e instanceof InterruptedIOException) {
      errorCode = 1004;
    } else if (message != null
        && Initializer.toLowerCase(message)
        .matches("cleartext.*not permitted.*")) {
      // String.matches must fit the whole converted message, so a message with text before
      // "cleartext" gets no match and keeps 2001.
      errorCode = 2007;
    }

    if (errorCode == 2007) {
      exception = new CleartextNotPermittedException(e);
    } else {
      exception = new NetworkDataSourceException(e, errorCode, sourceType);
    }
    return exception;
  }

}
