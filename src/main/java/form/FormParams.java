/*
 * Builds and writes an OkHttp request body from named string parameters. Builder collects them in
 * a LinkedHashMap, using the form content type by default, and build copies that map into a
 * FormParams. writeTo writes getBody as UTF-8 when OkHttp sends the request, with each name and
 * value percent-encoded before joining.
 */
package form;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The body of a form post: its content type and its parameters, in the order they were added,
 * written url-encoded.
 */
public final class FormParams extends RequestBody {

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    public final String contentType;
    /**
     * The constructor keeps the map it is given rather than a copy, so later changes to that map
     * show up in later getBody calls.
     */
    public final Map<String, String> params;

    public FormParams(String contentType, Map<String, String> params) {
        this.contentType = contentType;
        this.params = params;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for a string it cannot parse, so an invalid contentType
        // leaves the body without a media type.
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.writeUtf8(getBody());
    }

    /**
     * The parameters url-encoded as name=value pairs joined by '&'.
     */
    public String getBody() {
        // For example, a=1 then q="x y&z" gives "a=1&q=x+y%26z", because URLEncoder turns a space
        // into '+'; an empty map gives "".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null name or value is written as empty, so ("k", null) becomes "k=".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static final class Builder {
        public String contentType = CONTENT_TYPE;
        public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder addParam(String name, String value) {
            // Adding a name that is already present replaces its value but keeps its first
            // position, since LinkedHashMap keeps insertion order on re-insert.
            params.put(name, value);
            return this;
        }

        public FormParams build() {
            // Copying the map here lets one Builder keep adding after build without changing
            // bodies already built.
            return new FormParams(contentType, new LinkedHashMap<>(params));
        }
    }
}
