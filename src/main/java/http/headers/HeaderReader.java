/*
 * Reads one HTTP header block from an okio source, adding lines leniently to an OkHttp Headers
 * builder until the blank line that ends the block.
 */
package http.headers;

import okhttp3.Headers;

import java.io.IOException;

import okio.BufferedSource;

public final class HeaderReader {
  public final BufferedSource source;
  // Byte budget shared by all lines of one header block.
  public long remaining;
  public final Headers readHeaders()
      throws IOException
  {
    Headers.Builder result = new Headers.Builder();
    for (;;) {
      // Throws EOFException when no line end falls within the budget, which starts at 262144 and
      // shrinks by each line's length.
      String line = source.readUtf8LineStrict(remaining);
      remaining = remaining - line.length();
      if ((line.length() == 0)) {
        return result.build();
      }
      // Searching from index 1 stops a leading colon being taken as the separator. A line without
      // a later colon is stored under an empty name, with any leading colon removed.
      int colonIndex = line.indexOf(':', 1);
      if (colonIndex != -1) {
        String name = line.substring(0, colonIndex);
        String value = line.substring(colonIndex + 1);
        result.addLenient$okhttp(name, value);
      } else {
        char firstChar = line.charAt(0);
        if ((firstChar == ':')) {
          line = line.substring(1);
        }
        result.addLenient$okhttp("", line);
      }
    }
  }

  public HeaderReader(BufferedSource source) {
    this.source = source;
    remaining = 262144L;
  }
}
