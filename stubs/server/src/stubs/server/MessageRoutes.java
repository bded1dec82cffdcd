// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Messages: private chat rooms and messages, notifications and their read state.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.bool;
import static stubs.server.Store.map;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class MessageRoutes extends Base {
    MessageRoutes(Store db, Router router) {
        super(db, router);
        on("chat/room/find", r -> {
            long me = num(r.auth().get("id"));
            long other = r.reqId("userId");
            needUser(other);
            // The app reads this as Map<String, Integer>: numbers only.
            Map<String, Object> room = room(me, other, true);
            return map("roomId", room.get("roomId"), "id", room.get("roomId"), "senderId", me, "receiverId", other);
        });
        on("chat/message/send", r -> {
            Map<String, Object> me = r.auth();
            long uid = num(me.get("id"));
            long to = r.reqId("receiverId");
            needUser(to);
            if (to == uid) throw err(Req.BAD_PARAM, "cannot message yourself");
            String content = r.reqStr("content");
            long type = r.num(1, "type");
            Map<String, Object> room = room(uid, to, true);
            Map<String, Object> m = db.insert("messages", "id", map("roomId", room.get("roomId"), "senderId", uid, "receiverId", to,
                    "type", type, "content", content, "isRead", false));
            room.put("messageAt", m.get("createdAt"));
            return messageView(m, uid);
        });
        on("chat/message/list", r -> {
            long me = num(r.auth().get("id"));
            long roomId = r.num(0, "filter[roomId]", "roomId");
            List<Map<String, Object>> rows;
            if (roomId > 0) {
                Map<String, Object> room = db.find("rooms", "roomId", roomId);
                if (room == null || (num(room.get("userA")) != me && num(room.get("userB")) != me)) throw err(Req.NOT_FOUND, "no such room");
                rows = sorted(db.where("messages", m -> num(m.get("roomId")) == roomId), newestFirst("id"));
                for (Map<String, Object> m : rows) if (num(m.get("receiverId")) == me) m.put("isRead", true);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : rows) out.add(messageView(m, me));
                return page(r, out, 20);
            }
            // Without a room: the conversation list (one entry per room, newest first).
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> room : sorted(db.where("rooms", x -> num(x.get("userA")) == me || num(x.get("userB")) == me),
                    (a, b) -> str(b.get("messageAt")).compareTo(str(a.get("messageAt")))))
                out.add(roomView(room, me));
            return page(r, out, 20);
        });
        on("notifications", r -> {
            long me = num(r.auth().get("id"));
            String type = f(r, "type");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : sorted(db.where("notifications", n -> num(n.get("userId")) == me
                    && ofType(type, n)), newestFirst("id")))
                out.add(notificationView(n, me));
            return unread(read(page(r, out, 10)), me);
        });
        on("notification", r -> {
            long me = num(r.auth().get("id"));
            String type = f(r, "type");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : sorted(db.where("notifications", n -> num(n.get("userId")) == me
                    && ofType(type, n)), newestFirst("id")))
                out.add(notificationView(n, me));
            return unread(read(page(r, out, 10)), me);
        });
        on("notification/unread", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> types = map("replied", 0L, "liked", 0L, "related", 0L, "favorited", 0L, "system", 0L,
                    "trial_product", 0L, "auction", 0L, "thread", 0L);
            long all = 0;
            for (Map<String, Object> n : db.where("notifications", n -> num(n.get("userId")) == me && n.get("readAt") == null)) {
                String type = str(n.get("type"));
                if (types.containsKey(type)) types.put(type, num(types.get(type)) + 1);
                all++;
            }
            long dialogs = countWhere("messages", m -> num(m.get("receiverId")) == me && !bool(m.get("isRead")));
            return map("unreadNotifications", all, "dialogNotifications", dialogs, "typeUnreadNotifications", types);
        });
        on("notification.delete", r -> {
            long me = num(r.auth().get("id"));
            Map<String, Object> n = db.find("notifications", "id", r.reqId("id"));
            if (n == null || num(n.get("userId")) != me) throw err(Req.NOT_FOUND, "no such notification");
            db.t("notifications").remove(n);
            return map("id", n.get("id"));
        });
        on("dialog.update", r -> {
            long me = num(r.auth().get("id"));
            String id = r.str("dialogId", "id");
            String type = r.str("type");
            long changed = 0;
            for (Map<String, Object> n : db.t("notifications")) {
                if (num(n.get("userId")) != me || n.get("readAt") != null) continue;
                if (id != null && !id.equals("0") && !id.equals(str(n.get("id")))) continue;
                if (type != null && !type.equals(str(n.get("type")))) continue;
                n.put("readAt", Store.now());
                changed++;
            }
            if (id != null) {
                Map<String, Object> room = db.find("rooms", "roomId", id);
                if (room != null) for (Map<String, Object> m : db.where("messages", m -> str(m.get("roomId")).equals(id) && num(m.get("receiverId")) == me)) { m.put("isRead", true); changed++; }
            }
            return map("updated", changed);
        });
        // the viewer's form entries (MessageBoxResult): all of them, or those of one form (a message board)
        on("forms/my/data", r -> formData(r, e -> true));
        on("forms/{}", r -> {
            // MessageBoxAnswerData: the form's fields to fill in, each named by its title
            Map<String, Object> form = db.find("forms", "id", r.segId(1));
            if (form == null) throw err(Req.NOT_FOUND, "no such form: " + r.segId(1));
            List<Object> fields = new ArrayList<>();
            for (Map<String, Object> d : listOf(form.get("form")))
                fields.add(map("name", d.getOrDefault("title", d.get("name")), "type", d.get("type"), "isRequired", d.get("isRequired"), "options", d.get("options")));
            return map("id", form.get("id"), "title", form.get("title"), "form", fields);
        });
        on("forms/{}/data", r -> {
            Map<String, Object> form = db.find("forms", "id", r.segId(1));
            if (form == null) throw err(Req.NOT_FOUND, "no such form: " + r.segId(1));
            if (r.method.equals("POST")) {
                // a message left on the box: its answers {name, value, type} in sign_up_info
                long me = num(r.auth().get("id"));
                if (listOf(r.raw("sign_up_info")).isEmpty()) throw err(Req.BAD_PARAM, "missing parameter sign_up_info");
                return db.insert("formEntries", "id", map("userId", me, "kind", "form", "targetId", form.get("id"), "answers", r.body));
            }
            return formData(r, e -> "form".equals(e.get("kind")) && str(form.get("id")).equals(str(e.get("targetId"))));
        });
    }

    /** One page of the viewer's entries, each the list of its fields {type, value, created_at}; user and title are the viewer's. */
    Map<String, Object> formData(Req r, java.util.function.Predicate<Map<String, Object>> which) {
        long me = num(r.auth().get("id"));
        List<Object> rows = new java.util.ArrayList<>();
        for (Map<String, Object> e : sorted(db.where("formEntries", x -> num(x.get("userId")) == me && which.test(x)), newestFirst("id"))) {
            Map<String, Object> owner = "form".equals(e.get("kind")) ? db.find("forms", "id", e.get("targetId"))
                    : "activity".equals(e.get("kind")) ? db.find("activities", "id", e.get("targetId")) : db.find("threads", "threadId", e.get("targetId"));
            Object answers = e.get("answers") instanceof Map ? ((Map<?, ?>) e.get("answers")).get("sign_up_info") : null;
            List<Object> fields = new java.util.ArrayList<>();
            for (Map<String, Object> a : listOf(answers)) {
                Object type = a.get("type"), value = a.get("value");
                for (Map<String, Object> d : listOf(owner == null ? null : owner.get("form"))) {
                    if (!str(d.get("name")).equals(str(a.get("name"))) && !str(d.get("title")).equals(str(a.get("name")))) continue;
                    if (type == null) type = d.get("type");
                    // a choice is answered by its option's index (a list of them for several): listed as the option's text
                    if (d.get("options") instanceof List) value = optionTexts((List<?>) d.get("options"), value);
                }
                fields.add(map("type", type, "value", value, "created_at", e.get("createdAt")));
            }
            rows.add(fields);
        }
        int n = (int) Math.max(1, r.num(1, "number")), size = (int) Math.max(1, r.num(20, "size"));
        int from = Math.min(rows.size(), (n - 1) * size);
        Map<String, Object> u = userView(r.viewer, me);
        u.put("groups", List.of(u.get("group")));
        Map<String, Object> title = db.find("titles", "id", r.viewer.get("titleId"));
        return map("total", rows.size(), "list", map("data", rows.subList(from, Math.min(rows.size(), from + size)), "user", u,
                "title", title == null ? null : map("title_name", title.get("name"))));
    }

    static Object optionTexts(List<?> options, Object value) {
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<?>) value) out.add(optionTexts(options, v));
            return out;
        }
        String s = str(value);
        if (s == null || !s.matches("\\d+") || Long.parseLong(s) >= options.size()) return value;
        return options.get(Integer.parseInt(s));
    }

    Map<String, Object> room(long a, long b, boolean create) {
        for (Map<String, Object> x : db.t("rooms")) {
            long p = num(x.get("userA")), q = num(x.get("userB"));
            if ((p == a && q == b) || (p == b && q == a)) return x;
        }
        if (!create) return null;
        return db.insert("rooms", "roomId", map("userA", a, "userB", b, "messageAt", Store.now()));
    }

    Map<String, Object> roomView(Map<String, Object> room, long me) {
        long other = num(room.get("userA")) == me ? num(room.get("userB")) : num(room.get("userA"));
        Object rid = room.get("roomId");
        List<Map<String, Object>> msgs = sorted(db.where("messages", m -> str(rid).equals(str(m.get("roomId")))), newestFirst("id"));
        long unread = msgs.stream().filter(m -> num(m.get("receiverId")) == me && !bool(m.get("isRead"))).count();
        return map("id", rid, "roomId", rid, "senderId", me, "receiverId", other, "receiver", userView(user(other), me),
                "lastMessage", msgs.isEmpty() ? null : messageView(msgs.get(0), me), "unreadCount", unread, "isRead", unread == 0,
                "messageAt", room.get("messageAt"), "createdAt", room.get("createdAt"), "updatedAt", room.get("messageAt"));
    }

    Map<String, Object> messageView(Map<String, Object> m, long me) {
        Map<String, Object> v = new java.util.LinkedHashMap<>(m);
        v.put("sender", userView(user(num(m.get("senderId"))), me));
        v.put("receiver", userView(user(num(m.get("receiverId"))), me));
        v.put("isMine", num(m.get("senderId")) == me);
        v.put("messageAt", m.get("createdAt"));
        return v;
    }

    Map<String, Object> notificationView(Map<String, Object> n, long me) {
        Map<String, Object> v = new java.util.LinkedHashMap<>(n);
        Map<String, Object> from = user(num(n.get("fromUserId")));
        v.put("user", userView(from, me));
        v.put("userId", n.get("fromUserId")); // the row's avatar opens the sender's page
        v.put("nickname", from == null ? null : from.get("nickname"));
        v.put("userAvatar", from == null ? null : from.get("avatar"));
        v.put("isReal", "1");
        Map<String, Object> t = thread(n.get("threadId"));
        if (t != null) {
            v.put("thread", map("id", t.get("threadId"), "threadId", t.get("threadId"), "title", t.get("title"), "content", t.get("text"),
                    "createdAt", t.get("createdAt"), "isDeleted", "0", "isApproved", "1"));
            v.put("title", t.get("title"));
            v.put("threadTitle", t.get("title")); // NotifyThreadItemData reads the flat names
            v.put("threadCreatedAt", t.get("createdAt"));
            v.put("threadIsApproved", "1");
        }
        Map<String, Object> p = db.find("posts", "id", n.get("postId"));
        if (p != null) {
            Map<String, Object> to = db.find("posts", "id", p.get("replyPostId"));
            v.put("post", map("id", p.get("id"), "content", p.get("content"), "threadId", p.get("threadId"), "type", 0,
                    "isComment", bool(p.get("isComment")) ? "1" : "0", "isDeleted", bool(p.get("isDeleted")) ? "1" : "0", "isApproved", "1",
                    "replyPost", to == null ? null : map("id", to.get("id"), "content", to.get("content"), "isApproved", "1", "isDeleted", "0")));
            v.put("replyPostId", p.get("id"));
            v.put("postContent", p.get("content"));
            v.put("isReply", bool(p.get("isComment")) ? "1" : "0");
            v.put("postIsApproved", "1");
            if (to != null) v.put("replyPostContent", to.get("content"));
            v.put("replyPostIsApproved", to == null ? null : "1");
        }
        // System notifications show data.title and data.content; a thread notice opens data.thread.
        v.put("data", map("title", n.get("title"), "content", n.get("content"), "type", n.get("subtype"),
                "thread", t == null ? null : map("id", t.get("threadId"), "type", t.get("type"))));
        return v;
    }

    /** The app asks for several types at once, comma-separated ("related,replied"). */
    static boolean ofType(String types, Map<String, Object> n) {
        return types == null || types.isEmpty() || java.util.Arrays.asList(types.split(",")).contains(str(n.get("type")));
    }

    /** The notices of a page shown are read from then on. */
    Map<String, Object> read(Map<String, Object> page) {
        for (Map<String, Object> v : listOf(page.get("pageData"))) {
            Map<String, Object> n = db.find("notifications", "id", v.get("id"));
            if (n.get("readAt") == null) n.put("readAt", Store.now());
        }
        return page;
    }

    Env unread(Map<String, Object> page, long me) {
        long n = countWhere("notifications", x -> num(x.get("userId")) == me && x.get("readAt") == null);
        return new Env(page, map("unreadCount", n));
    }
}
