/*
 * Reads a byte range of a local file, named by a Uri path, through a RandomAccessFile and reports
 * transfer start, progress and end to BaseDataSource. open must run first: it seeks to the
 * requested position and sets bytesRemaining, which read counts down, returning -1 once it reaches
 * zero. close releases the file and ends the transfer only if open got as far as starting it. Each
 * failure is wrapped in a FileDataSourceException with a numeric reason code.
 */
package file.source;

import android.net.Uri;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;

import util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Objects;

/** A {@link DataSource} for reading local files. */
@Deprecated
public final class FileDataSource extends BaseDataSource {

  /** Thrown when an error is encountered reading a local file. */
  public static final class FileDataSourceException extends DataSourceException {

    public FileDataSourceException(Exception cause, int reason) {
      super(cause, reason);
    }

    public FileDataSourceException(
        int reason,
        String message,
        FileNotFoundException cause) {
      super(reason, message, cause);
    }
  }

  /** Factory for {@link FileDataSource} instances. */
  public static final class FileDataSourceFactory implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
      return new FileDataSource();
    }
  }

  public RandomAccessFile file;
  public Uri uri;
  public long bytesRemaining;
  public boolean opened;

  public FileDataSource() {
    super(false);
  }

  @Override
  public long open(DataSpec dataSpec) throws FileDataSourceException {
    Uri uri = dataSpec.uri;
    this.uri = uri;

    // Reported before the file is opened, so this notice is sent even when the open below throws.
    transferInitializing(dataSpec);

    RandomAccessFile randomAccessFile;
    try {
      // Uri.getPath leaves out any query or fragment, so a path containing '?' or '#' that went
      // through Uri.parse names a different file.
      randomAccessFile = new RandomAccessFile(Objects.requireNonNull(uri.getPath()), "r");
    } catch (FileNotFoundException e) {
      // A query or fragment is blamed, with reason 1004, only after the open has already failed.
      if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
        throw new FileDataSourceException(
            1004,
            String.format(
                "uri has query and/or fragment, which are not supported. Did you call Uri.parse()"
                    + " on a string containing '?' or '#'? Use Uri.fromFile(new File(path)) to"
                    + " avoid this. path=%s,query=%s,fragment=%s",
                uri.getPath(), uri.getQuery(), uri.getFragment()),
            e);
      }
      // ErrnoException exists only from API 21, so older devices skip the check and get 2005; on
      // newer ones an EACCES cause gives 2006.
      int reason =
          Util.SDK_INT >= 21 && PermissionChecker.isPermissionDenied(e.getCause())
              ? 2006
              : 2005;
      throw new FileDataSourceException(e, reason);
    } catch (SecurityException e) {
      // Security and other runtime errors are wrapped as well, so callers only need to handle
      // FileDataSourceException.
      throw new FileDataSourceException(e, 2006);
    } catch (RuntimeException e) {
      throw new FileDataSourceException(e, 2000);
    }
    // Stored before the seek, so close can still release the file if the seek or the length call
    // below throws.
    this.file = randomAccessFile;

    try {
      randomAccessFile.seek(dataSpec.position);
      // Length -1 means read to the end of the file: a 1000-byte file opened at position 200
      // leaves 800 bytes.
      long bytesRemaining =
          dataSpec.length == -1L ? this.file.length() - dataSpec.position
              : dataSpec.length;
      this.bytesRemaining = bytesRemaining;
    } catch (IOException e) {
      throw new FileDataSourceException(e, 2000);
    }

    // A start past the end makes the remainder negative, e.g. position 1200 in a 1000-byte file
    // gives -200, which is rejected with reason 2008.
    if (bytesRemaining < 0) {
      throw new FileDataSourceException(2008, null, null);
    }

    // Set only after every check passes, so close calls transferEnded only for a transfer that
    // transferStarted began.
    opened = true;
    transferStarted(dataSpec);

    return bytesRemaining;
  }

  @Override
  public void close() throws FileDataSourceException {
    uri = null;
    try {
      if (file != null) {
        file.close();
      }
    } catch (IOException e) {
      throw new FileDataSourceException(e, 2000);
    } finally {
      file = null;
      if (opened) {
        opened = false;
        transferEnded();
      }
    }
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
    // A zero-length request returns 0 before the end check, so it never reports end of input.
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return -1;
    }
    int bytesRead;
    try {
      RandomAccessFile randomAccessFile = this.file;
      int sdkVersion = Util.SDK_INT;
      // The read is capped at bytesRemaining so it never goes past the requested range; the cast
      // cannot overflow because the minimum is at most readLength, an int.
      bytesRead = randomAccessFile.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
    } catch (IOException e) {
      throw new FileDataSourceException(e, 2000);
    }
    // RandomAccessFile returns -1 at end of file, which is passed through without changing the
    // count.
    if (bytesRead > 0) {
      bytesRemaining -= bytesRead;
      bytesTransferred(bytesRead);
    }
    return bytesRead;
  }

  /** Checks whether opening a file failed for lack of permission. */
  public static final class PermissionChecker {
    /**
     * Returns {@code true} if the {@code cause} indicates a missing permission, otherwise
     * {@code false}.
     */
    public static boolean isPermissionDenied(Throwable cause) {
      return isEaccesError(cause);
    }

    /**
     * Only an ErrnoException whose errno is EACCES matches; any other cause, including null, gives
     * false.
     */
    private static boolean isEaccesError(Throwable cause) {
      return cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.EACCES;
    }
  }
}
