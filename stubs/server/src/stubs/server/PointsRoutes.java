// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Points: daily sign-in, goods and exchanges, lotteries, auctions, activity votes, prizes.
package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubs.server.Store.bool;
import static stubs.server.Store.map;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class PointsRoutes extends Base {
    private final Random random = new Random();

    PointsRoutes(Store db, Router router) {
        super(db, router);
        // ---- daily sign-in ----
        on("sign.rule", r -> signState(r.auth()));
        on("sign", r -> {
            Map<String, Object> me = r.auth();
            long uid = num(me.get("id"));
            String day = today();
            if (signedOn(uid, day)) throw err(Req.CONFLICT, "already signed in today");
            long serial = serialDays(uid, LocalDate.now().minusDays(1)) + 1;
            long reward = rewardFor(serial);
            db.insert("signs", "id", map("userId", uid, "date", day, "serialDays", serial, "score", reward));
            addScore(me, reward, "daily sign-in");
            long total = countWhere("signs", s -> num(s.get("userId")) == uid);
            return map("score", reward, "scoreCount", score(me), "signDate", total, "serialDays", serial);
        });
        on("sign.calendar/{}", r -> {
            long uid = num(r.auth().get("id"));
            String month = r.seg(1);
            if (!month.matches("\\d{4}-\\d{1,2}")) throw err(Req.BAD_PARAM, "month must be yyyy-MM");
            String[] ym = month.split("-");
            String prefix = ym[0] + "-" + (ym[1].length() == 1 ? "0" + ym[1] : ym[1]);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : sorted(db.where("signs", s -> num(s.get("userId")) == uid && str(s.get("date")).startsWith(prefix)),
                    Comparator.comparing(s -> str(s.get("date")))))
                out.add(map("date", s.get("date"), "serial_day", s.get("serialDays"), "score", s.get("score")));
            return out;
        });

        // ---- goods and exchanges ----
        on("goods.list", r -> {
            String type = f(r, "goodsType");
            String sale = f(r, "saleStatus");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : sorted(db.t("goods"), Comparator.comparingLong(g -> num(g.get("goods_order"))))) {
                if (type != null && !type.equals("0") && !type.equals(str(g.get("goods_type")))) continue;
                if (sale != null && !sale.equals(str(g.get("goods_sale_status")))) continue;
                out.add(goodsView(g, false));
            }
            return page(r, out, 20);
        });
        on("goods.detail", r -> goodsView(needGoods(r.reqId("id")), true));
        on("exchange", r -> {
            Map<String, Object> me = r.auth();
            Map<String, Object> g = needGoods(r.reqId("id", "goods_id", "goodsId"));
            if (num(g.get("goods_stock")) <= 0) throw err(-14002, "sold out");
            long uid = num(me.get("id"));
            long quota = num(g.get("quota"));
            if (quota > 0 && countWhere("exchanges", e -> num(e.get("userId")) == uid && num(e.get("goods_id")) == num(g.get("id"))) >= quota)
                throw err(-14003, "exchange limit reached");
            String addressId = r.str("addressId");
            if (num(g.get("is_need_address")) == 1) {
                Map<String, Object> a = addressId == null ? null : db.find("addresses", "id", addressId);
                if (a == null || num(a.get("userId")) != uid) throw err(Req.BAD_PARAM, "a delivery address is required");
            }
            addScore(me, -num(g.get("goods_score")), "exchange " + g.get("goods_name"));
            g.put("goods_stock", num(g.get("goods_stock")) - 1);
            g.put("sell_out_count", num(g.get("sell_out_count")) + 1);
            Map<String, Object> e = db.insert("exchanges", "id", map("userId", uid, "goods_id", g.get("id"),
                    "order_no", "EX" + System.currentTimeMillis(), "status", 1, "address_id", addressId == null ? 0 : num(addressId),
                    "goods_type", g.get("goods_type"), "imei", r.str("imei")));
            return exchangeView(e);
        });
        on("exchange.list", r -> {
            long uid = num(r.auth().get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : sorted(db.where("exchanges", e -> num(e.get("userId")) == uid), newestFirst("id"))) out.add(exchangeView(e));
            return pagedOrAll(r, out);
        });
        on("order.address.update", r -> {
            long uid = num(r.auth().get("id"));
            Map<String, Object> e = db.find("exchanges", "id", r.reqId("id"));
            if (e == null || num(e.get("userId")) != uid) throw err(Req.NOT_FOUND, "no such order");
            Map<String, Object> a = db.find("addresses", "id", r.reqId("addressId"));
            if (a == null || num(a.get("userId")) != uid) throw err(Req.NOT_FOUND, "no such address");
            e.put("address_id", a.get("id"));
            return exchangeView(e);
        });
        on("customer.service", r -> db.settings.get("customerService"));

        // ---- auctions ----
        on("goods.auction", r -> {
            if (r.method.equals("POST")) return bid(r);
            long type = r.num(0, "type");
            String kw = r.str("keyword");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : db.t("auctions")) {
                Map<String, Object> v = auctionView(a, r.viewerId());
                if (kw != null && !str(a.get("goods_name")).contains(kw)) continue;
                if (type > 0 && num(v.get("auction_status")) != type) continue;
                out.add(v);
            }
            return page(r, out, 20);
        });
        on("goods.auction.rank", r -> {
            long gid = r.reqId("goods_id");
            needAuction(gid);
            List<Object> out = new ArrayList<>();
            int rank = 1;
            for (Map<String, Object> b : sorted(db.where("bids", b -> num(b.get("goods_id")) == gid), (a, b) -> Long.compare(num(b.get("price")), num(a.get("price"))))) {
                Map<String, Object> v = new LinkedHashMap<>(b);
                v.put("rank", rank++);
                v.put("user", userView(user(num(b.get("userId"))), r.viewerId()));
                out.add(v);
            }
            return page(r, out, 20);
        });
        on("goods.auction.address", r -> {
            long uid = num(r.auth().get("id"));
            Map<String, Object> o = db.find("auctionOrders", "id", r.reqId("orderId"));
            if (o == null || num(o.get("userId")) != uid) throw err(Req.NOT_FOUND, "no such auction order");
            Map<String, Object> a = db.find("addresses", "id", r.reqStr("addressId"));
            if (a == null || num(a.get("userId")) != uid) throw err(Req.NOT_FOUND, "no such address");
            o.put("addressId", a.get("id"));
            return o;
        });

        // ---- lotteries ----
        on("lottery.activity/list", r -> {
            String status = f(r, "status"), name = f(r, "name");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : db.t("lotteries")) {
                Map<String, Object> v = lotteryView(l, r.viewerId());
                if (status != null && !status.equals("0") && !status.equals(str(v.get("status")))) continue;
                if (name != null && !str(l.get("name")).contains(name)) continue;
                // the "my lotteries" rows (LotteryPrize) read the lottery id and a nested lotteryActivity
                v.put("lotteryActivityId", l.get("id"));
                v.put("lotteryActivity", map("name", l.get("name"), "startAt", l.get("startAt"), "endAt", l.get("endAt")));
                out.add(v);
            }
            return page(r, out, 20);
        });
        on("lottery.activity/detail/{}", r -> lotteryView(needLottery(r.segId(2)), r.viewerId()));
        on("lottery.activity/draw", r -> {
            Map<String, Object> me = r.auth();
            long uid = num(me.get("id"));
            Map<String, Object> l = needLottery(r.reqId("id", "lotteryActivityId"));
            Map<String, Object> v = lotteryView(l, uid);
            if (num(v.get("status")) != 1) throw err(-15001, "lottery is not running");
            if (num(v.get("todayLeft")) <= 0) throw err(-15002, "no draws left today");
            addScore(me, -num(l.get("cost")), "lottery " + l.get("name"));
            List<Map<String, Object>> prizes = listOf(l.get("prizes"));
            long total = num(l.get("missWeight"));
            for (Map<String, Object> p : prizes) if (num(p.get("stock")) > 0) total += num(p.get("weight"));
            long roll = total <= 0 ? 0 : (long) (random.nextDouble() * total);
            Map<String, Object> won = null;
            for (Map<String, Object> p : prizes) {
                if (num(p.get("stock")) <= 0) continue;
                roll -= num(p.get("weight"));
                if (roll < 0) { won = p; break; }
            }
            if (won != null) won.put("stock", num(won.get("stock")) - 1);
            Map<String, Object> rec = db.insert("lotteryRecords", "id", map("lotteryActivityId", l.get("id"), "userId", uid,
                    "prizeId", won == null ? 0 : won.get("id"), "prizeName", won == null ? null : won.get("name"),
                    "isWin", won != null, "status", won == null ? 0 : 1, "claimed", false));
            return recordView(rec, uid);
        });
        on("lottery.activity/record", r -> {
            long uid = num(r.auth().get("id"));
            long lid = r.num(0, "id", "lotteryActivityId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : sorted(db.where("lotteryRecords", x -> num(x.get("userId")) == uid && (lid <= 0 || num(x.get("lotteryActivityId")) == lid)), newestFirst("id")))
                out.add(recordView(x, uid));
            return out;
        });
        on("lottery.activity/record-detail/{}", r -> {
            long uid = num(r.auth().get("id"));
            Map<String, Object> x = db.find("lotteryRecords", "id", r.segId(2));
            if (x == null || num(x.get("userId")) != uid) throw err(Req.NOT_FOUND, "no such record");
            return recordView(x, uid);
        });
        on("lottery.activity/barrage", r -> {
            long lid = r.reqId("lotteryActivityId", "id");
            needLottery(lid);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : sorted(db.where("lotteryRecords", x -> num(x.get("lotteryActivityId")) == lid && bool(x.get("isWin"))), newestFirst("id")))
                out.add(recordView(x, 0));
            return out.size() > 30 ? out.subList(0, 30) : out;
        });
        on("lottery.activity/claim", r -> {
            long uid = num(r.auth().get("id"));
            Map<String, Object> x = db.find("lotteryRecords", "id", r.reqId("id"));
            if (x == null || num(x.get("userId")) != uid) throw err(Req.NOT_FOUND, "no such record");
            if (!bool(x.get("isWin"))) throw err(Req.BAD_PARAM, "nothing won");
            if (bool(x.get("claimed"))) throw err(Req.CONFLICT, "already claimed");
            x.put("claimed", true);
            x.put("status", 2);
            return recordView(x, uid);
        });
        on("lottery.activity/notification", r -> {
            long uid = num(r.auth().get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : sorted(db.where("lotteryRecords", x -> num(x.get("userId")) == uid && bool(x.get("isWin"))), newestFirst("id")))
                out.add(recordView(x, uid));
            return page(r, out, 20);
        });
        on("today.draw.count", r -> {
            long uid = num(r.auth().get("id"));
            long left = 0;
            for (Map<String, Object> l : db.t("lotteries")) left += num(lotteryView(l, uid).get("todayLeft"));
            return map("count", left, "todayDrawCount", left);
        });
        on("user.winning.list", r -> {
            long uid = num(r.auth().get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : sorted(db.where("lotteryRecords", x -> num(x.get("userId")) == uid && bool(x.get("isWin"))), newestFirst("id")))
                out.add(recordView(x, uid));
            return page(r, out, 20);
        });
        on("prizes.list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : db.t("lotteries")) for (Map<String, Object> p : listOf(l.get("prizes"))) {
                Map<String, Object> v = new LinkedHashMap<>(p);
                v.put("lotteryActivityId", l.get("id"));
                out.add(v);
            }
            return page(r, out, 20);
        });

        // ---- activity votes ----
        on("activity.vote/items/{}", r -> {
            Map<String, Object> act = needVoteActivity(r.segId(2));
            String kw = r.str("keywords");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> it : listOf(act.get("items")))
                if (kw == null || str(it.get("name")).contains(kw)) items.add(voteItemView(act, it, r.viewerId()));
            if ("1".equals(r.str("sort"))) items.sort((a, b) -> Long.compare(num(b.get("voteCount")), num(a.get("voteCount"))));
            return page(r, items, 20);
        });
        on("activity.vote/item/{}", r -> {
            long id = r.segId(2);
            for (Map<String, Object> act : db.t("voteActivities"))
                for (Map<String, Object> it : listOf(act.get("items")))
                    if (num(it.get("id")) == id) return voteItemView(act, it, r.viewerId());
            throw err(Req.NOT_FOUND, "no such vote item");
        });
        on("activity.vote/collect", r -> {
            long uid = num(r.auth().get("id"));
            long id = r.reqId("id");
            Map<String, Object>[] found = findVoteItem(id);
            Map<String, Object> act = found[0];
            long free = num(act.get("freeVotesPerDay"));
            long usedToday = countWhere("activityVotes", v -> num(v.get("userId")) == uid && num(v.get("activityId")) == num(act.get("id"))
                    && today().equals(str(v.get("day"))) && "free".equals(str(v.get("kind"))));
            if (usedToday < free) {
                db.insert("activityVotes", "id", map("userId", uid, "activityId", act.get("id"), "itemId", id, "day", today(), "kind", "free", "tickets", 1));
            } else {
                Map<String, Object> wallet = ticketWallet(uid, num(act.get("id")));
                if (num(wallet.get("tickets")) <= 0) throw err(-16001, "no votes left today");
                wallet.put("tickets", num(wallet.get("tickets")) - 1);
                db.insert("activityVotes", "id", map("userId", uid, "activityId", act.get("id"), "itemId", id, "day", today(), "kind", "ticket", "tickets", 1));
            }
            return voteItemView(act, found[1], uid);
        });
        on("activity.vote/exchange", r -> {
            Map<String, Object> me = r.auth();
            long uid = num(me.get("id"));
            long id = r.reqId("id");
            long tickets = r.reqId("tickets");
            Map<String, Object> act = needVoteActivity(id);
            addScore(me, -tickets * Math.max(1, num(act.get("coinsPerTicket"))), "vote tickets");
            Map<String, Object> wallet = ticketWallet(uid, id);
            wallet.put("tickets", num(wallet.get("tickets")) + tickets);
            return map("tickets", wallet.get("tickets"), "score", score(me));
        });
    }

    // ---- sign-in helpers ----

    boolean signedOn(long uid, String day) {
        return countWhere("signs", s -> num(s.get("userId")) == uid && day.equals(str(s.get("date")))) > 0;
    }

    long serialDays(long uid, LocalDate from) {
        long n = 0;
        LocalDate d = from;
        while (signedOn(uid, d.toString())) { n++; d = d.minusDays(1); }
        return n;
    }

    long rewardFor(long serial) {
        List<Map<String, Object>> rule = listOf(db.settings.get("signRewards"));
        if (rule.isEmpty()) return 5;
        int idx = (int) Math.min(rule.size(), Math.max(1, serial)) - 1;
        return num(rule.get(idx).get("score"));
    }

    Map<String, Object> signState(Map<String, Object> me) {
        long uid = num(me.get("id"));
        boolean todayDone = signedOn(uid, today());
        long serial = serialDays(uid, todayDone ? LocalDate.now() : LocalDate.now().minusDays(1));
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> rule = listOf(db.settings.get("signRewards"));
        for (int i = 0; i < Math.max(7, rule.size()); i++)
            list.add(map("day", String.valueOf(i + 1), "get_score", String.valueOf(rewardFor(i + 1)), "flag", i < serial ? "1" : "0"));
        return map("serialDays", String.valueOf(serial), "fullCount", String.valueOf(countWhere("signs", s -> num(s.get("userId")) == uid)),
                "day", today(), "ruleDesc", db.settings.getOrDefault("signRuleDesc", ""), "todayCanGetScores", rewardFor(todayDone ? serial : serial + 1),
                "todaySignInStatus", todayDone, "list", list);
    }

    // ---- goods helpers ----

    Map<String, Object> needGoods(long id) {
        Map<String, Object> g = db.find("goods", "id", id);
        if (g == null) throw err(Req.NOT_FOUND, "no such goods: " + id);
        return g;
    }

    Map<String, Object> goodsView(Map<String, Object> g, boolean detail) {
        Map<String, Object> v = new LinkedHashMap<>(g);
        List<Object> imgs = new ArrayList<>();
        if (g.get("goods_images") instanceof List) imgs.addAll((List<?>) g.get("goods_images"));
        if (detail) {
            List<Object> asImages = new ArrayList<>();
            for (Object o : imgs) asImages.add(map("url", o, "thumbUrl", o));
            v.put("goods_images", asImages);
            v.put("remaining_quota", num(g.get("quota")) - countWhere("exchanges", e -> num(e.get("goods_id")) == num(g.get("id"))));
        }
        v.put("is_auction", db.find("auctions", "goods_id", g.get("id")) != null);
        return v;
    }

    Map<String, Object> exchangeView(Map<String, Object> e) {
        Map<String, Object> v = new LinkedHashMap<>(e);
        Map<String, Object> g = db.find("goods", "id", e.get("goods_id"));
        Map<String, Object> a = db.find("addresses", "id", e.get("address_id"));
        v.put("created_at", e.get("createdAt"));
        if (g != null) {
            Object cover = g.get("goods_images") instanceof List && !((List<?>) g.get("goods_images")).isEmpty() ? ((List<?>) g.get("goods_images")).get(0) : null;
            v.put("goods", map("id", g.get("id"), "goods_name", g.get("goods_name"), "goods_score", g.get("goods_score"), "goods_image", cover));
            v.put("goods_info", v.get("goods"));
            v.put("goodsCover", cover);
        }
        v.put("receiving_info", a == null ? null : map("true_name", a.get("true_name"), "phone", a.get("phone"), "address", a.get("detail_address")));
        return v;
    }

    Object pagedOrAll(Req r, List<Object> out) { return r.has("page", "page[number]") ? page(r, out, 20) : out; }

    // ---- auction helpers ----

    Map<String, Object> needAuction(long goodsId) {
        Map<String, Object> a = db.find("auctions", "goods_id", goodsId);
        if (a == null) throw err(Req.NOT_FOUND, "no such auction: " + goodsId);
        return a;
    }

    Map<String, Object> auctionView(Map<String, Object> a, long viewer) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        String now = Store.now();
        long status = now.compareTo(str(a.get("start_at"))) < 0 ? 2 : now.compareTo(str(a.get("end_at"))) > 0 ? 3 : 1;
        v.put("auction_status", str(status));
        v.put("status", str(status));
        long gid = num(a.get("goods_id"));
        long top = num(a.get("start_money"));
        Map<String, Object> best = null;
        for (Map<String, Object> b : db.where("bids", b -> num(b.get("goods_id")) == gid))
            if (num(b.get("price")) >= top && (best == null || num(b.get("price")) > num(best.get("price")))) { top = num(b.get("price")); best = b; }
        v.put("price", top);
        v.put("bidCount", countWhere("bids", b -> num(b.get("goods_id")) == gid));
        v.put("order", best != null && num(best.get("userId")) == viewer && status == 3);
        Map<String, Object> order = db.find("auctionOrders", "goods_id", gid);
        v.put("order_info", order);
        return v;
    }

    Object bid(Req r) {
        Map<String, Object> me = r.auth();
        long gid = r.reqId("goods_id");
        long price = r.reqId("price");
        Map<String, Object> a = needAuction(gid);
        Map<String, Object> v = auctionView(a, num(me.get("id")));
        if (!"1".equals(v.get("auction_status"))) throw err(-17001, "auction is not running");
        long min = num(v.get("price")) + (num(v.get("bidCount")) == 0 ? 0 : Math.max(1, num(a.get("step"))));
        if (price < min) throw err(-17002, "bid must be at least " + min);
        if (price > score(me)) throw err(-14001, "not enough points");
        db.insert("bids", "id", map("goods_id", gid, "userId", me.get("id"), "price", price));
        return auctionView(a, num(me.get("id")));
    }

    // ---- lottery helpers ----

    Map<String, Object> needLottery(long id) {
        Map<String, Object> l = db.find("lotteries", "id", id);
        if (l == null) throw err(Req.NOT_FOUND, "no such lottery: " + id);
        return l;
    }

    Map<String, Object> lotteryView(Map<String, Object> l, long viewer) {
        Map<String, Object> v = new LinkedHashMap<>(l);
        String now = Store.now();
        long status = now.compareTo(str(l.get("startAt"))) < 0 ? 2 : now.compareTo(str(l.get("endAt"))) > 0 ? 3 : 1;
        v.put("status", status);
        long id = num(l.get("id"));
        long used = viewer <= 0 ? 0 : countWhere("lotteryRecords", x -> num(x.get("userId")) == viewer && num(x.get("lotteryActivityId")) == id
                && str(x.get("createdAt")).startsWith(today()));
        v.put("todayLeft", status == 1 ? Math.max(0, num(l.get("dailyLimit")) - used) : 0);
        v.put("joinCount", countWhere("lotteryRecords", x -> num(x.get("lotteryActivityId")) == id));
        return v;
    }

    Map<String, Object> recordView(Map<String, Object> x, long viewer) {
        Map<String, Object> v = new LinkedHashMap<>(x);
        Map<String, Object> u = user(num(x.get("userId")));
        v.put("nickname", u == null ? null : u.get("nickname"));
        v.put("avatar", u == null ? null : u.get("avatar"));
        Map<String, Object> l = db.find("lotteries", "id", x.get("lotteryActivityId"));
        v.put("lotteryName", l == null ? null : l.get("name"));
        for (Map<String, Object> p : l == null ? List.<Map<String, Object>>of() : listOf(l.get("prizes")))
            if (num(p.get("id")) == num(x.get("prizeId"))) v.put("prize", p);
        return v;
    }

    // ---- vote helpers ----

    Map<String, Object> needVoteActivity(long id) {
        Map<String, Object> a = db.find("voteActivities", "id", id);
        if (a == null) throw err(Req.NOT_FOUND, "no such vote activity: " + id);
        return a;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object>[] findVoteItem(long id) {
        for (Map<String, Object> act : db.t("voteActivities"))
            for (Map<String, Object> it : listOf(act.get("items")))
                if (num(it.get("id")) == id) return new Map[]{act, it};
        throw err(Req.NOT_FOUND, "no such vote item: " + id);
    }

    Map<String, Object> voteItemView(Map<String, Object> act, Map<String, Object> it, long viewer) {
        Map<String, Object> v = new LinkedHashMap<>(it);
        long id = num(it.get("id"));
        long votes = 0, mine = 0;
        for (Map<String, Object> b : db.t("activityVotes")) if (num(b.get("itemId")) == id) {
            votes += num(b.get("tickets"));
            if (num(b.get("userId")) == viewer) mine += num(b.get("tickets"));
        }
        v.put("voteCount", votes);
        v.put("myVoteCount", mine);
        v.put("activityId", act.get("id"));
        v.put("activityTitle", act.get("title"));
        return v;
    }

    Map<String, Object> ticketWallet(long uid, long activityId) {
        for (Map<String, Object> w : db.t("voteTickets"))
            if (num(w.get("userId")) == uid && num(w.get("activityId")) == activityId) return w;
        Map<String, Object> w = map("userId", uid, "activityId", activityId, "tickets", 0L);
        db.t("voteTickets").add(w);
        return w;
    }
}
