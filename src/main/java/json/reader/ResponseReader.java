/*
 * Parses a JSON array once and hands out its items in order through one cursor. Once the array is
 * exhausted, reads return 0 or null instead of throwing.
 */
package json.reader;

import org.json.JSONArray;
import org.json.JSONException;

public final class ResponseReader {
  public final JSONArray array;
  public final int length;
  public int index = 0;
  public ResponseReader(final String response) throws JSONException {
    array = new JSONArray(response);
    index = 0;
    length = array.length();
  }
  public final int nextInt() throws JSONException {
    if (index < length) {
      // The index advances before getInt runs, so an item that cannot be converted is passed over
      // even though the call throws.
      return array.getInt(index++);
    }
    return 0;
  }
  public final String nextString() throws JSONException {
    if (index < length) {
      return array.getString(index++);
    }
    return null;
  }
}
