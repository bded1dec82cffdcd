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

        on("user.score.rule", r -> {
            // the task page: each daily task with the viewer's count today (TaskData/TaskListData)
            long uid = r.viewerId();
            List<Object> perDay = new ArrayList<>();
            for (Map<String, Object> t : listOf(db.settings.get("tasks"))) {
                String action = str(t.get("counter")).replace("Count", "");
                long done = uid <= 0 ? 0 : countWhere("activityLog", l -> num(l.get("userId")) == uid && today().equals(str(l.get("day"))) && action.equals(str(l.get("action"))));
                long need = Math.max(1, num(t.get("target")));
                perDay.add(map("id", str(t.get("id")), "rule", action, "access", t.get("title"), "upper_limit", str(need), "isFinal", str(Math.min(done, need)),
                        "total_limit", str(need), "ruleAction", "\u53bb\u5b8c\u6210", "get_score", str(t.get("score"))));
            }
            return map("perDayData", perDay, "newbieData", new ArrayList<>());
        });

        // ---- consultant plans ----
        on("counsellor.plan", r -> {
            // ConsultantGroup: the plans as tabs, and the plan asked for (id 0: the first) with its people and threads
            long id = r.num(0, "filter[id]", "id");
            Map<String, Object> plan = id > 0 ? db.find("plans", "id", id) : db.t("plans").isEmpty() ? null : db.t("plans").get(0);
            if (plan == null) throw err(Req.NOT_FOUND, "no such plan: " + id);
            long viewer = r.viewerId();
            List<Object> tabs = new ArrayList<>(), official = new ArrayList<>(), counsellors = new ArrayList<>(), threads = new ArrayList<>();
            for (Map<String, Object> p : db.t("plans")) tabs.add(map("id", p.get("id"), "title", p.get("title")));
            for (Map<String, Object> u : db.t("users")) {
                Map<String, Object> v = userView(u, viewer);
                Map<String, Object> cu = map("id", u.get("id"), "nickname", u.get("nickname"), "titleName", u.get("titleName"), "avatar", u.get("avatar"),
                        "level", str(num(u.get("level"))), "isDisplayOfficial", bool(u.get("isOfficial")), "isFollow", v.get("isFollow"), "isMutualFollow", v.get("isMutualFollow"));
                if (bool(u.get("isOfficial"))) official.add(cu);
                if (num(u.get("id")) == num(plan.get("userId"))) counsellors.add(cu);
            }
            for (Map<String, Object> d : sorted(db.where("discussions", d -> num(d.get("planId")) == num(plan.get("id"))), Comparator.comparingLong(d -> num(d.get("sort"))))) {
                Map<String, Object> t = thread(d.get("threadId"));
                threads.add(map("id", d.get("id"), "title", d.get("title"), "resource_id", d.get("threadId"), "type", 1,
                        "resource_created_at", t == null ? d.get("createdAt") : t.get("createdAt"), "app_url", null, "counsellor_plan_id", plan.get("id")));
            }
            return map("threadTotal", threads.size(), "counsellorPlanTopicIds", str(plan.getOrDefault("topicIds", "")), "tabs", tabs,
                    "officialUser", official, "counsellorUser", counsellors, "threadsThree", threads.size() > 3 ? threads.subList(0, 3) : threads);
        });

        // ---- university alliance ----
        on("universities", r -> {
            // the join form's search: the universities whose name holds the keyword, as a plain list (List<University>)
            String name = r.str("name");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : db.t("universities"))
                if (name == null || str(u.get("name")).contains(name)) out.add(u);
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
        on("goods.detail", r -> {
            Map<String, Object> v = goodsView(needGoods(r.reqId("id")), true);
            Map<String, Object> a = db.find("auctions", "goods_id", v.get("id"));
            // the auction page reads goods_auction (status 0 not started, 1 running, 2 ended)
            if (a != null) v.put("goods_auction", goodsAuctionView(a, r.viewerId()));
            return v;
        });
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
            // the detail page reads Data as a string (ResponsBean<String>)
            return str(e.get("order_no"));
        });
        on("exchange.list", r -> {
            long uid = num(r.auth().get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : sorted(db.where("exchanges", e -> num(e.get("userId")) == uid), newestFirst("id"))) out.add(exchangeView(e));
            // the record page reads Data as the list of one page (ResponsBean<List<ExchangeData>>)
            return page(r, out, 20).get("data");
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
                v.put("isWon", countWhere("lotteryRecords", x -> num(x.get("userId")) == r.viewerId() && num(x.get("lotteryActivityId")) == num(l.get("id")) && bool(x.get("isWin"))) > 0 ? "1" : "0");
                out.add(v);
            }
            return page(r, out, 20);
        });
        on("lottery.activity/detail/{}", r -> {
            // the detail screen reads status 0 not started / 1 running / 3 ended, prizes[].prize and user.totalTimes
            Map<String, Object> l = needLottery(r.segId(2));
            Map<String, Object> v = lotteryView(l, r.viewerId());
            if (num(v.get("status")) == 2) v.put("status", 0);
            List<Object> prizes = new ArrayList<>();
            for (Map<String, Object> p : listOf(l.get("prizes")))
                prizes.add(map("prize", map("prize_name", p.get("name"), "prize_pic", p.get("image"), "prize_stock", p.get("stock"))));
            v.put("prizes", prizes);
            v.put("user", map("totalTimes", v.get("todayLeft")));
            return v;
        });
        on("lottery.activity/draw", r -> {
            Map<String, Object> me = r.auth();
            long uid = num(me.get("id"));
            Map<String, Object> l = needLottery(r.reqId("id", "lotteryActivityId"));
            Map<String, Object> v = lotteryView(l, uid);
            if (num(v.get("status")) != 1) throw err(-15001, "lottery is not running");
            if (num(v.get("todayLeft")) <= 0) throw err(-16020, "no draws left today");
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
            if (won != null && num(won.get("score")) > 0) addScore(me, num(won.get("score")), "lottery prize " + won.get("name"));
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
            for (Map<String, Object> x : sorted(db.where("lotteryRecords", x -> num(x.get("userId")) == uid && bool(x.get("isWin"))), newestFirst("id"))) {
                // a win notice (LotteryNotifyItem): the record to claim, its prize (isReceived 0 to claim, 1 claimed) and the lottery's name
                Map<String, Object> v = recordView(x, uid);
                v.put("userWinningId", x.get("id"));
                v.put("userWinning", map("prizeName", x.get("prizeName"), "prizeCover", v.get("prizeCover"), "isReceived", bool(x.get("claimed")) ? "1" : "0"));
                v.put("lotteryActivity", map("name", v.get("lotteryName")));
                // the lottery's type (1 full page, 2 half page), which 领取奖品 opens
                Map<String, Object> l = db.find("lotteries", "id", x.get("lotteryActivityId"));
                v.put("type", l == null ? 0 : num(l.get("type")));
                out.add(v);
            }
            return page(r, out, 20);
        });
        on("today.draw.count", r -> {
            // the points wheel's draws done today (LuckyDrawCount: its readers confirm the cost of a draw after the first)
            long uid = num(r.auth().get("id"));
            return map("count", countWhere("luckDraws", x -> num(x.get("userId")) == uid && today().equals(x.get("day"))));
        });
        on("user/draw/subscribe", r -> {
            // the half-screen lottery's draw notice: GET tells if the viewer subscribed, POST (accept) subscribes
            long uid = num(r.auth().get("id")), lid = r.reqId("drawId");
            needLottery(lid);
            Map<String, Object> sub = null;
            for (Map<String, Object> x : db.t("drawSubscriptions")) if (num(x.get("userId")) == uid && num(x.get("drawId")) == lid) sub = x;
            if (r.method.equals("GET")) return map("isSubscribe", sub != null);
            if (sub == null && Boolean.TRUE.equals(r.bool("accept"))) sub = db.insert("drawSubscriptions", "id", map("userId", uid, "drawId", lid));
            return sub == null ? "0" : str(sub.get("id"));
        });
        on("user.winning.list", r -> {
            // the prizes won on the points wheel, newest first, as the prize pages read them (UserPrizeData)
            long uid = num(r.auth().get("id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : sorted(db.where("luckDraws", x -> num(x.get("userId")) == uid && bool(x.get("isWin"))), newestFirst("id")))
                out.add(map("id", str(x.get("id")), "prize_id", str(x.get("prizeId")), "prize_type", x.get("prizeType"), "prize_name", x.get("prizeName"),
                        "prize_pic", x.get("prizePic"), "created_at", x.get("createdAt")));
            return page(r, out, 20);
        });
        on("prizes.list", r -> {
            if ("1".equals(r.str("source"))) {
                // the points wheel: its eight prizes, the draws left today and its rule (LuckyDrawData)
                List<Object> wheel = new ArrayList<>();
                for (Map<String, Object> p : listOf(db.settings.get("drawPrizes"))) {
                    Map<String, Object> v = new LinkedHashMap<>(p);
                    v.put("is_got", false);
                    v.put("belong", 0);
                    wheel.add(v);
                }
                long left = 0;
                for (Map<String, Object> l : db.t("lotteries")) left += num(lotteryView(l, r.viewerId()).get("todayLeft"));
                return map("list", wheel, "count", String.valueOf(left), "ruleDesc", db.settings.getOrDefault("drawRuleDesc", ""));
            }
            List<Object> out = new ArrayList<>();
            // sources 4 and 5: the level page's prizes and coupons (LuckyDrawData, belong 1 prize / 2 coupon / 3 extra), each with
            // its prize_type and whether the viewer claimed it (benefit/claim)
            if ("4".equals(r.str("source")) || "5".equals(r.str("source"))) {
                for (Map<String, Object> p : db.where("authPrizes", p -> str(p.get("source")).equals(r.str("source"))))
                    out.add(map("id", str(p.get("id")), "prize_name", p.get("name"), "prize_pic", p.get("image"), "belong", p.get("belong"),
                            "prize_type", p.get("prize_type"), "is_got", countWhere("benefitClaims", c -> num(c.get("userId")) == r.viewerId() && num(c.get("itemId")) == num(p.get("id"))) > 0));
                return page(r, out, 100);
            }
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
        on("activity.vote/detail/{}", r -> voteDetailView(needVoteActivity(r.segId(2)), r.viewerId()));
        on("activity.vote/collect", r -> {
            // the day's free tickets of an activity go into the viewer's ticket wallet, once a day
            long uid = num(r.auth().get("id"));
            Map<String, Object> act = needVoteActivity(r.reqId("id"));
            if (collectedToday(uid, num(act.get("id")))) throw err(Req.CONFLICT, "free votes already collected today");
            db.insert("voteCollects", "id", map("userId", uid, "activityId", act.get("id"), "day", today()));
            Map<String, Object> wallet = ticketWallet(uid, num(act.get("id")));
            wallet.put("tickets", num(wallet.get("tickets")) + num(act.get("freeVotesPerDay")));
            return map("tickets", wallet.get("tickets"));
        });
        on("activity.vote", r -> {
            // casts tickets from the wallet on one item
            long uid = num(r.auth().get("id"));
            long id = r.reqId("id");
            long tickets = r.reqId("tickets");
            Map<String, Object>[] found = findVoteItem(id);
            Map<String, Object> act = found[0];
            if (voteStatus(act) != 1) throw err(-16002, "the vote is not running");
            long limit = num(act.get("limitVotes"));
            if (limit > 0 && votedToday(uid, num(act.get("id"))) + tickets > limit) throw err(-16003, "daily vote limit reached");
            Map<String, Object> wallet = ticketWallet(uid, num(act.get("id")));
            if (num(wallet.get("tickets")) < tickets) throw err(-16001, "not enough votes");
            wallet.put("tickets", num(wallet.get("tickets")) - tickets);
            db.insert("activityVotes", "id", map("userId", uid, "activityId", act.get("id"), "itemId", id, "day", today(), "tickets", tickets));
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

        // ---- lucky draw (the points wheel: the eight prizes of prizes.list source 1, seed settings drawPrizes) ----
        on("luck.draw", r -> {
            // the day's first draws are free, the next cost points, up to a daily limit (seed settings luckDraw); each draw
            // picks one of the wheel's prizes: prize_type 1 pays its score, 2 is a thing to send, 3 a virtual prize, 4 a miss
            Map<String, Object> me = r.auth(), rule = MiscRoutes.cast(db.settings.get("luckDraw"));
            long uid = num(me.get("id"));
            if (rule == null) throw err(Req.NOT_FOUND, "no setting luckDraw");
            long done = countWhere("luckDraws", x -> num(x.get("userId")) == uid && today().equals(x.get("day")));
            if (done >= num(rule.get("dailyLimit"))) throw err(-15002, "no draws left today");
            List<Map<String, Object>> prizes = listOf(db.settings.get("drawPrizes"));
            if (prizes.isEmpty()) throw err(Req.NOT_FOUND, "no setting drawPrizes");
            if (done >= num(rule.get("freePerDay"))) addScore(me, -num(rule.get("cost")), "lucky draw");
            Map<String, Object> won = prizes.get(random.nextInt(prizes.size()));
            String type = str(won.get("prize_type"));
            long credit = "1".equals(type) ? num(won.get("score")) : 0;
            if (credit > 0) addScore(me, credit, "lucky draw prize");
            // a win is kept with the prize as the prize lists read it (UserPrizeData); a miss only counts as a draw
            Map<String, Object> rec = db.insert("luckDraws", "id", map("userId", uid, "day", today(), "prizeId", won.get("id"),
                    "prizeName", won.get("prize_name"), "prizePic", won.get("prize_pic"), "prizeType", type, "isWin", !"4".equals(type)));
            return map("id", str(rec.get("id")), "prize_id", str(won.get("id")), "prize_name", won.get("prize_name"),
                    "prizeCover", won.get("prize_pic") == null ? "" : won.get("prize_pic"), "prizeType", type, "prize_type", type,
                    "prize_num", "4".equals(type) ? "0" : "1", "score", str(credit), "isHaveAddress", "0", "belong", "0");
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
                "day", String.valueOf(serial), "ruleDesc", db.settings.getOrDefault("signRuleDesc", ""), "todayCanGetScores", rewardFor(todayDone ? serial : serial + 1),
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
            for (Object o : imgs) asImages.add(map("url", o, "imgurl", o, "thumbUrl", o));
            v.put("goods_images", asImages);
            v.put("remaining_quota", num(g.get("quota")) - countWhere("exchanges", e -> num(e.get("goods_id")) == num(g.get("id"))));
        }
        Map<String, Object> a = db.find("auctions", "goods_id", g.get("id"));
        v.put("is_auction", a != null);
        if (a != null) {
            Map<String, Object> av = auctionView(a, 0);
            v.put("auction", map("status", "3".equals(av.get("auction_status")) ? 1 : 0, "auction_price", a.get("start_money"),
                    "start_at", a.get("start_at"), "end_at", a.get("end_at"), "first_price", num(av.get("bidCount")) == 0 ? 0 : av.get("price")));
        }
        return v;
    }

    Map<String, Object> exchangeView(Map<String, Object> e) {
        Map<String, Object> v = new LinkedHashMap<>(e);
        Map<String, Object> g = db.find("goods", "id", e.get("goods_id"));
        Map<String, Object> a = db.find("addresses", "id", e.get("address_id"));
        v.put("created_at", e.get("createdAt"));
        if (g != null) {
            Object cover = g.get("goods_images") instanceof List && !((List<?>) g.get("goods_images")).isEmpty() ? ((List<?>) g.get("goods_images")).get(0) : null;
            v.put("goods", map("id", g.get("id"), "goods_name", g.get("goods_name"), "goods_score", g.get("goods_score"), "goods_image", cover,
                    "is_lottery", false, "is_need_address", g.get("is_need_address")));
            v.put("goods_info", map("goodsId", str(g.get("id")), "goodsName", g.get("goods_name"), "goodsType", g.get("goods_type"),
                    "goodsScore", g.get("goods_score"), "goodsNote", g.get("goods_intro")));
            v.put("goodsCover", cover);
        }
        v.put("receiving_info", a == null ? null : map("relationIds", a.get("id"), "trueName", a.get("true_name"), "phone", a.get("phone"),
                "province", a.get("province"), "city", a.get("city"), "area", a.get("area"), "detailAddress", a.get("detail_address")));
        v.put("app_form_info", map("imei", e.get("imei")));
        return v;
    }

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
        // the app's codes: -190012 the price is outdated, -190013 too few points
        if (price < min) throw err(-190012, "bid must be at least " + min);
        if (price > score(me)) throw err(-190013, "not enough points");
        db.insert("bids", "id", map("goods_id", gid, "userId", me.get("id"), "price", price));
        return auctionView(a, num(me.get("id")));
    }

    Map<String, Object> bidderView(Map<String, Object> b) {
        Map<String, Object> u = user(num(b.get("userId")));
        return map("status", 1, "user_id", b.get("userId"), "nickname", u == null ? null : u.get("nickname"),
                "avatar", u == null ? null : u.get("avatar"), "price", b.get("price"), "is_out", false, "created_at", b.get("createdAt"));
    }

    Map<String, Object> goodsAuctionView(Map<String, Object> a, long viewer) {
        Map<String, Object> av = auctionView(a, viewer);
        long status = "2".equals(av.get("auction_status")) ? 0 : "1".equals(av.get("auction_status")) ? 1 : 2;
        long gid = num(a.get("goods_id"));
        List<Object> rank = new ArrayList<>();
        for (Map<String, Object> b : sorted(db.where("bids", b -> num(b.get("goods_id")) == gid), (x, y) -> Long.compare(num(y.get("price")), num(x.get("price")))))
            rank.add(bidderView(b));
        Map<String, Object> first = rank.isEmpty() ? null : listOf(rank).get(0);
        boolean win = status == 2 && first != null && num(first.get("user_id")) == viewer;
        return map("title", a.get("goods_name"), "status", status, "start_at", a.get("start_at"), "end_at", a.get("end_at"),
                "delay_count", 0, "start_money", a.get("start_money"), "each_money", a.get("step"), "order", av.get("order"),
                "is_out", false, "is_participate", viewer > 0 && countWhere("bids", b -> num(b.get("goods_id")) == gid && num(b.get("userId")) == viewer) > 0,
                "first", first, "rank", rank.size() > 10 ? rank.subList(0, 10) : rank, "winCount", status == 2 && first != null ? 1 : 0,
                "count", rank.size(), "guarantee", 0, "before_delay", 0, "exchange_day", 0, "is_get", false, "is_win", win, "quota", 1,
                "order_info", av.get("order_info"));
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
            if (num(p.get("id")) == num(x.get("prizeId"))) {
                // the draw result (LotteryResult), my records (LotteryRecordAutoItem) and the barrage (LotteryUser)
                v.put("prize", p);
                v.put("prizeCover", p.get("image"));
                v.put("prizeIcon", p.get("image"));
                v.put("prizeType", p.get("type"));
                v.put("content", p.get("name"));
            }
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
        v.put("activityVoteId", act.get("id"));
        v.put("activityVote", map("id", act.get("id"), "title", act.get("title")));
        v.put("content", it.get("name"));
        v.put("cover", it.get("image"));
        long above = 0;
        for (Map<String, Object> o : listOf(act.get("items"))) if (num(o.get("id")) != id && itemVotes(num(o.get("id"))) > votes) above++;
        v.put("rank", above + 1);
        v.put("isFirst", above == 0);
        return v;
    }

    long voteStatus(Map<String, Object> act) {
        String now = Store.now();
        if (act.get("startAt") != null && now.compareTo(str(act.get("startAt"))) < 0) return 0;
        if (act.get("endAt") != null && now.compareTo(str(act.get("endAt"))) > 0) return 2;
        return 1;
    }

    boolean collectedToday(long uid, long activityId) {
        return countWhere("voteCollects", c -> num(c.get("userId")) == uid && num(c.get("activityId")) == activityId && today().equals(str(c.get("day")))) > 0;
    }

    long votedToday(long uid, long activityId) {
        long n = 0;
        for (Map<String, Object> v : db.t("activityVotes"))
            if (num(v.get("userId")) == uid && num(v.get("activityId")) == activityId && today().equals(str(v.get("day")))) n += num(v.get("tickets"));
        return n;
    }

    /** VoteDetailBean: the activity, its totals and the viewer's wallet. */
    long itemVotes(long itemId) {
        long n = 0;
        for (Map<String, Object> b : db.t("activityVotes")) if (num(b.get("itemId")) == itemId) n += num(b.get("tickets"));
        return n;
    }

    Map<String, Object> voteDetailView(Map<String, Object> act, long viewer) {
        long aid = num(act.get("id"));
        long total = 0, max = 0;
        for (Map<String, Object> it : listOf(act.get("items"))) {
            long c = num(voteItemView(act, it, viewer).get("voteCount"));
            total += c;
            max = Math.max(max, c);
        }
        boolean pics = false;
        for (Map<String, Object> it : listOf(act.get("items"))) pics |= it.get("image") != null;
        Map<String, Object> user = viewer <= 0 ? null : map("unusedVotes", num(ticketWallet(viewer, aid).get("tickets")), "exchangedProgress", 0,
                "todayVoted", votedToday(viewer, aid));
        return map("cover", act.get("cover"), "defaultFreeTickets", num(act.get("freeVotesPerDay")), "description", str(act.getOrDefault("description", "")),
                "endAt", str(act.getOrDefault("endAt", "2099-12-31 23:59:59")), "hasOptionsPic", pics, "id", aid, "limitExchangeTickets", num(act.get("limitExchangeTickets")),
                "limitVotes", num(act.get("limitVotes")), "voteCount", total, "maxItemVoteCount", max, "perTicketScores", num(act.get("coinsPerTicket")),
                "rule", str(act.getOrDefault("rule", "")), "startAt", str(act.getOrDefault("startAt", "2024-01-01 00:00:00")), "status", voteStatus(act),
                "title", act.get("title"), "user", user, "tasks", new ArrayList<>(), "todayIsCollected", viewer > 0 && collectedToday(viewer, aid));
    }

    Map<String, Object> ticketWallet(long uid, long activityId) {
        for (Map<String, Object> w : db.t("voteTickets"))
            if (num(w.get("userId")) == uid && num(w.get("activityId")) == activityId) return w;
        Map<String, Object> w = map("userId", uid, "activityId", activityId, "tickets", 0L);
        db.t("voteTickets").add(w);
        return w;
    }
}
