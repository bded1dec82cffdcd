// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// In-memory store: named tables of JSON-like records, seeded from one data file at start.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** Settings records of the seed ("settings" object): white-host lists, sign-in rule, ... */
    final Map<String, Object> settings = new LinkedHashMap<>();
    /** Uploaded bytes, served back under /files/{key}. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    @SuppressWarnings("unchecked")
    static Store load(Path seed) throws Exception {
        Store st = new Store();
        Object root = Json.parse(Files.readString(seed, StandardCharsets.UTF_8));
        if (!(root instanceof Map)) throw new IllegalArgumentException("seed must be a JSON object");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) root).entrySet()) {
            if (e.getKey().equals("settings") && e.getValue() instanceof Map) {
                st.settings.putAll((Map<String, Object>) e.getValue());
            } else if (e.getValue() instanceof List) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object o : (List<Object>) e.getValue()) rows.add((Map<String, Object>) o);
                st.tables.put(e.getKey(), rows);
            }
        }
        return st;
    }

    List<Map<String, Object>> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, Object> find(String table, String key, Object value) {
        if (value == null) return null;
        String v = String.valueOf(value);
        for (Map<String, Object> r : t(table)) if (v.equals(str(r.get(key)))) return r;
        return null;
    }

    List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (p.test(r)) out.add(r);
        return out;
    }

    long nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> r : t(table)) max = Math.max(max, num(r.get(key)));
        return max + 1;
    }

    Map<String, Object> insert(String table, String key, Map<String, Object> row) {
        row.put(key, nextId(table, key));
        if (!row.containsKey("createdAt")) row.put("createdAt", now());
        t(table).add(row);
        return row;
    }

    static String now() { return LocalDateTime.now().format(TS); }

    static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static long num(Object o) {
        if (o == null) return 0;
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Boolean) return ((Boolean) o) ? 1 : 0;
        try { return Long.parseLong(String.valueOf(o).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static boolean bool(Object o) {
        if (o == null) return false;
        if (o instanceof Boolean) return (Boolean) o;
        if (o instanceof Number) return ((Number) o).longValue() != 0;
        String s = String.valueOf(o).trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
}
