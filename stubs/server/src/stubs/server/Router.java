// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Maps normalized paths ("thread.detail", "posts/{}/like") to handlers.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Router {
    private final Map<String, Base.H> exact = new LinkedHashMap<>();
    private final List<Object[]> templates = new ArrayList<>();

    void add(String route, Base.H h) {
        if (route.contains("{}")) templates.add(new Object[]{route.split("/"), h});
        else if (exact.put(route, h) != null) throw new IllegalStateException("route twice: " + route);
    }

    Base.H match(Req r) {
        r.parts = r.route.split("/");
        Base.H h = exact.get(r.route);
        if (h != null) return h;
        for (Object[] t : templates) {
            String[] segs = (String[]) t[0];
            if (segs.length != r.parts.length) continue;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String s = segs[i];
                String p = r.parts[i];
                if (s.equals("{}")) ok = !p.isEmpty();
                else if (s.endsWith("{}")) ok = p.startsWith(s.substring(0, s.length() - 2)) && p.length() > s.length() - 2;
                else ok = s.equals(p);
            }
            if (ok) return (Base.H) t[1];
        }
        return null;
    }

    List<String> routes() {
        List<String> out = new ArrayList<>(exact.keySet());
        for (Object[] t : templates) out.add(String.join("/", (String[]) t[0]));
        return out;
    }
}
