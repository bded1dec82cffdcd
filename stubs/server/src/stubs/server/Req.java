// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// One parsed request: route path, query, JSON/form/multipart body, and the signed-in viewer.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** Raised by handlers; becomes the error envelope the app checks (non-zero Code). */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final int BAD_PARAM = -4001;
    static final int NOT_FOUND = -4004;
    static final int LOGIN_REQUIRED = -4010;
    static final int CONFLICT = -4009;

    final String method;
    final String route;     // path with "/api" and "/vN" prefixes stripped, no leading slash
    final Map<String, String> query = new LinkedHashMap<>();
    Map<String, Object> body = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new LinkedHashMap<>();
    final String token;
    Map<String, Object> viewer;      // set by the server from the bearer token
    String[] parts;                  // path segments, used by pattern routes
    String baseUrl;                  // scheme://host:port of this server, for file URLs
    final byte[] rawBody;            // the body as sent (an object upload's bytes)
    final com.sun.net.httpserver.Headers headers;

    Req(HttpExchange ex) throws Exception {
        method = ex.getRequestMethod().toUpperCase();
        String raw = ex.getRequestURI().getRawPath();
        route = normalize(raw);
        parseQuery(ex.getRequestURI().getRawQuery(), query);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        String host = ex.getRequestHeaders().getFirst("Host");
        baseUrl = "http://" + (host != null ? host : "127.0.0.1");
        byte[] data = ex.getRequestBody().readAllBytes();
        rawBody = data;
        headers = ex.getRequestHeaders();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (data.length > 0) parseBody(data, ct == null ? "" : ct);
    }

    static String normalize(String raw) {
        String p = raw == null ? "" : raw;
        p = decode(p);
        while (p.startsWith("/")) p = p.substring(1);
        if (p.startsWith("api/")) p = p.substring(4);
        if (p.matches("v\\d+/.*")) p = p.substring(p.indexOf('/') + 1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { return s; }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // The app appends values without encoding, so decode leniently.
            into.put(decode(k), decodeValue(v));
        }
    }

    private static String decodeValue(String v) {
        try { return URLDecoder.decode(v, StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { return v; }
    }

    @SuppressWarnings("unchecked")
    private void parseBody(byte[] data, String ct) {
        String lower = ct.toLowerCase();
        if (lower.startsWith("multipart/")) {
            int b = ct.indexOf("boundary=");
            if (b < 0) throw new ApiError(BAD_PARAM, "multipart body without boundary");
            String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
            parseMultipart(data, boundary);
            return;
        }
        String text = new String(data, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try { body = (Map<String, Object>) Json.parse(text); }
            catch (RuntimeException e) { throw new ApiError(BAD_PARAM, "malformed JSON body: " + e.getMessage()); }
        } else {
            Map<String, String> form = new LinkedHashMap<>();
            parseQuery(text, form);
            body.putAll(form);
        }
    }

    private void parseMultipart(byte[] data, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(data, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // strip CRLF before delimiter
            byte[] content = java.util.Arrays.copyOfRange(data, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) { files.put(name, content); fileNames.put(name, fileName); }
                else body.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- parameter access: body (dot paths for nested objects) first, then query ----

    @SuppressWarnings("unchecked")
    Object raw(String name) {
        Object cur = body;
        for (String part : name.split("\\.")) {
            if (!(cur instanceof Map)) { cur = null; break; }
            cur = ((Map<String, Object>) cur).get(part);
        }
        if (cur != null) return cur;
        if (body.containsKey(name)) return body.get(name);
        if (query.containsKey(name)) return query.get(name);
        return null;
    }

    /** First present value among the given names, or null. */
    String str(String... names) {
        for (String n : names) {
            Object v = raw(n);
            if (v != null && !(v instanceof Map) && !(v instanceof List)) {
                String s = Store.str(v);
                if (!s.isEmpty()) return s;
            }
        }
        return null;
    }

    boolean has(String... names) { return str(names) != null; }

    long num(long def, String... names) {
        String s = str(names);
        if (s == null) return def;
        try { return Long.parseLong(s.trim()); }
        catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "parameter " + names[0] + " must be a number");
        }
    }

    long reqNum(String... names) {
        String s = str(names);
        if (s == null) throw new ApiError(BAD_PARAM, "missing parameter " + names[0]);
        long v = num(0, names);
        return v;
    }

    long reqId(String... names) {
        long v = reqNum(names);
        if (v <= 0) throw new ApiError(BAD_PARAM, "parameter " + names[0] + " must be positive");
        return v;
    }

    String reqStr(String... names) {
        String s = str(names);
        if (s == null) throw new ApiError(BAD_PARAM, "missing parameter " + names[0]);
        return s;
    }

    Boolean bool(String... names) {
        String s = str(names);
        return s == null ? null : Store.bool(s);
    }

    Map<String, Object> auth() {
        if (viewer == null) throw new ApiError(LOGIN_REQUIRED, "sign in required");
        return viewer;
    }

    long viewerId() { return viewer == null ? 0 : Store.num(viewer.get("id")); }

    /** Path segment by index (after normalization). */
    String seg(int i) { return parts != null && i < parts.length ? parts[i] : null; }

    long segId(int i) {
        try { return Long.parseLong(seg(i)); }
        catch (Exception e) { throw new ApiError(BAD_PARAM, "bad id in path: " + seg(i)); }
    }

    static String readAll(byte[] b) { return new String(b, StandardCharsets.UTF_8); }

    static byte[] concat(List<byte[]> parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.writeBytes(p);
        return o.toByteArray();
    }
}
