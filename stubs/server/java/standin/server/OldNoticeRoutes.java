/* Part of the backend stand-in (see StandInServer): its routes for one part of the app. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The older tree's notice path: search the categories, the sheet (form) of a category, picture
 * uploads, the papers that fit a city, category and text with their prices, the title price, the
 * coupons, and creating, changing and paying an order. Seed keys: noticeSheets (by sheetId),
 * noticeRules, noticePapers, noticeCoupons; the cities and their categories are the home page's
 * (oldCities, see OldHomeRoutes). Prices are in cents.
 *
 * Each order is kept in store.oldOrders as the paperOrder JSON the app sends (Subdengbaoorder's
 * keys) plus pid, userId, status ("2001" new), payStatus (0 unpaid), createTime (ms), paperName,
 * cateName, logo, realPrice (the total the server computed, cents), paperOrderAddr (the address
 * JSON as a map), steps and shipments (empty lists).
 */
final class OldNoticeRoutes {
    private OldNoticeRoutes() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        JsonObject seed = store.seed;
        // Coupons each user has spent, by userId.
        Map<String, Set<String>> usedCoupons = new HashMap<>();

        s.route("/dengbao_v3/paperCate/searchCate", q -> {
            JsonObject city = city(seed, q.param("cityName"));
            if (city == null) {
                return StandInServer.fail("暂不支持该城市");
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (JsonElement top : city.getAsJsonArray("cateList")) {
                collect(top.getAsJsonObject(), q.param("cateName").trim(), groups);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cityId", city.get("cityId").getAsInt());
            data.put("cateList", groups);
            return StandInServer.ok(data);
        });

        s.route("/dengbao_v3/order/getSheet", q -> {
            JsonElement sheet = seed.getAsJsonObject("noticeSheets").get(q.param("sheetId"));
            if (sheet == null) {
                return StandInServer.fail("没有该登报类型的表单");
            }
            return StandInServer.ok(Map.of("sheetContent", sheet.getAsString()));
        });

        s.route("/dengbao_v3/order/uploadInfoImg", q -> {
            byte[] file = q.files.get("file");
            if (file == null || file.length == 0) {
                return StandInServer.fail("没有收到图片");
            }
            return StandInServer.ok(Map.of("infoImg", store.saveUpload(file, q.fileNames.get("file"))));
        });

        s.route("/dengbao_v3/order/getRelatePapers", q -> {
            int cityId = q.intParam("cityId", 0);
            int cateId = q.intParam("cateId", 0);
            String content = q.param("paperContent");
            List<Map<String, Object>> local = new ArrayList<>();
            List<Map<String, Object>> country = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("noticePapers")) {
                JsonObject paper = e.getAsJsonObject();
                if (!contains(paper.getAsJsonArray("cateIds"), cateId, true)) {
                    continue;
                }
                if (paper.get("level").getAsInt() == 1) {
                    country.add(paperItem(seed, paper, content));
                } else if (contains(paper.getAsJsonArray("cityIds"), cityId, false)) {
                    local.add(paperItem(seed, paper, content));
                }
            }
            // 0: the soonest published first; 1: the cheapest first.
            Comparator<Map<String, Object>> order = "1".equals(q.param("isSort"))
                    ? Comparator.comparingInt(m -> Integer.parseInt((String) m.get("paperOrderPrice")))
                    : Comparator.comparingInt(m -> (Integer) m.get("lead"));
            local.sort(order);
            country.sort(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("paperList", local);
            data.put("countryPaperList", country);
            return StandInServer.ok(data);
        });

        s.route("/dengbao_v3/order/getTitlePrice", q -> {
            JsonObject rule = byId(seed.getAsJsonArray("noticeRules"), q.intParam("ruleId", -1));
            if (rule == null) {
                return StandInServer.fail("没有该计价规则");
            }
            return StandInServer.ok(String.valueOf(chars(q.param("title")) * rule.get("titleCharPrice").getAsInt()));
        });

        s.route("/dengbao_v3/order/getOrderRelateInfo", q -> {
            Set<String> used = usedCoupons.getOrDefault(q.param("userId"), Set.of());
            int price = q.intParam("realPrice", 0);
            List<Map<String, Object>> use = new ArrayList<>();
            List<Map<String, Object>> unUse = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("noticeCoupons")) {
                JsonObject c = e.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", c.get("name").getAsString());
                item.put("couponval", c.get("couponval").getAsString());
                item.put("limitval", c.get("limitval").getAsString());
                item.put("outTime", String.valueOf(outTime(c)));
                if (usable(c, price, used)) {
                    item.put("id", c.get("id").getAsString());
                    use.add(item);
                } else {
                    unUse.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("useCoupons", use);
            data.put("unUseCoupons", unUse);
            return StandInServer.ok(data);
        });

        s.route("/dengbao_v3/order/createOrder", q -> saveOrder(store, usedCoupons, q, null));

        s.route("/dengbao_v3/order/modifyOrder", q -> {
            Map<String, Object> sent = asMap(JsonParser.parseString(q.param("paperOrder")));
            for (Map<String, Object> order : store.oldOrders) {
                if (order.get("pid").equals(sent.get("pid")) && order.get("userId").equals(sent.get("userId"))) {
                    if (!"2001".equals(order.get("status"))) {
                        return StandInServer.fail("订单已在办理，不能修改");
                    }
                    return saveOrder(store, usedCoupons, q, order);
                }
            }
            return StandInServer.fail("订单不存在");
        });

        s.route("/dengbao_v3/order/payOrder", q -> {
            Map<String, Object> order = null;
            for (Map<String, Object> o : store.oldOrders) {
                if (o.get("pid").equals(q.param("pid"))) {
                    order = o;
                }
            }
            if (order == null) {
                return StandInServer.fail("订单不存在");
            }
            if (!"2001".equals(order.get("status"))) {
                return StandInServer.fail("订单已取消或已在办理");
            }
            if (Integer.valueOf(1).equals(order.get("payStatus"))) {
                return StandInServer.fail("订单已支付");
            }
            String yuan = yuan((Integer) order.get("realPrice") - intOf(order.get("paidPrice")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payType", q.param("payType"));
            if ("1".equals(q.param("payType"))) {
                // Alipay's app payment expects this order string to be signed over its parameters
                // with the merchant's private key, but here the string ends in a fixed sign value
                // instead.
                data.put("orderInfo", "app_id=APP_ID_PLACEHOLDER&method=alipay.trade.app.pay&out_trade_no=" + order.get("pid")
                        + "&total_amount=" + yuan + "&subject=" + URLEncoder.encode(String.valueOf(order.get("paperName")), StandardCharsets.UTF_8)
                        + "&sign=SIGN_PLACEHOLDER");
            } else if ("2".equals(q.param("payType"))) {
                // WeChat Pay's app payment takes its prepayid from WeChat's unified order call and
                // its sign from the other parameters, but here the prepayid is built locally from
                // the order's pid and a counter, and appid, partnerid and sign are fixed values.
                data.put("appid", "YOUR_WECHAT_APP_ID");
                data.put("partnerid", "PARTNER_ID_PLACEHOLDER");
                data.put("prepayid", "wx" + order.get("pid") + store.nextId());
                data.put("package", "Sign=WXPay");
                data.put("noncestr", String.valueOf(store.nextId()));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("sign", "SIGN_PLACEHOLDER");
            } else {
                return StandInServer.fail("不支持的支付方式");
            }
            order.put("payType", q.param("payType"));
            return StandInServer.ok(data);
        });
    }

    /** Creates an order, or (old given) changes it, from the paperOrder and paperOrderAddr params. */
    private static Object saveOrder(Store store, Map<String, Set<String>> usedCoupons, Req q, Map<String, Object> old) {
        JsonObject seed = store.seed;
        Map<String, Object> sent = asMap(JsonParser.parseString(q.param("paperOrder")));
        String userId = String.valueOf(sent.get("userId"));
        if (store.userById(userId) == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject paper = byId(seed.getAsJsonArray("noticePapers"), intOf(sent.get("paperId")));
        if (paper == null) {
            return StandInServer.fail("请选择报纸");
        }
        String content = sent.get("content") == null ? "" : String.valueOf(sent.get("content"));
        if (chars(content) == 0) {
            return StandInServer.fail("请填写登报内容");
        }
        int dates = 0;
        for (String d : String.valueOf(sent.get("expectDate")).split(",")) {
            if (!d.trim().isEmpty() && !"null".equals(d.trim())) {
                dates++;
            }
        }
        if (dates == 0) {
            return StandInServer.fail("请选择刊登日期");
        }
        JsonObject rule = byId(seed.getAsJsonArray("noticeRules"), paper.get("ruleId").getAsInt());
        String title = sent.get("title") == null ? "" : String.valueOf(sent.get("title"));
        int copies = intOf(sent.get("paperNum"));
        int notice = (orderPrice(seed, paper, content) * Math.max(1, intOf(sent.get("certNumber")))
                + chars(title) * rule.get("titleCharPrice").getAsInt()) * dates;
        int total = notice + copies * paper.get("unitPrice").getAsInt() * dates
                + (copies > 0 || sent.get("receiptInfo") != null ? paper.get("postPrice").getAsInt() : 0);
        Set<String> used = usedCoupons.computeIfAbsent(userId, k -> new HashSet<>());
        if (old != null && old.get("couponId") != null) {
            used.remove(String.valueOf(old.get("couponId")));
        }
        String couponId = sent.get("couponId") == null ? "" : String.valueOf(sent.get("couponId"));
        if (!couponId.isEmpty()) {
            JsonObject coupon = null;
            for (JsonElement e : seed.getAsJsonArray("noticeCoupons")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(couponId)) {
                    coupon = e.getAsJsonObject();
                }
            }
            if (coupon == null || !usable(coupon, notice, used)) {
                if (old != null && old.get("couponId") != null) {
                    used.add(String.valueOf(old.get("couponId")));
                }
                return StandInServer.fail("优惠券不可用");
            }
            used.add(couponId);
            total -= coupon.get("couponval").getAsInt();
        }
        // A paid order that is changed keeps what was paid: only the difference is still to pay.
        int paid = old == null ? 0 : Integer.valueOf(1).equals(old.get("payStatus")) ? intOf(old.get("realPrice")) : intOf(old.get("paidPrice"));
        Map<String, Object> order = old != null ? old : new LinkedHashMap<>();
        order.putAll(sent);
        if (old == null) {
            order.put("pid", "DB" + store.nextId());
            order.put("status", "2001");
            order.put("payStatus", 0);
            order.put("createTime", System.currentTimeMillis());
            order.put("steps", new ArrayList<>());
            order.put("shipments", new ArrayList<>());
            store.oldOrders.add(order);
        }
        order.put("userId", userId);
        order.put("paperName", paper.get("name").getAsString());
        order.put("cateName", cateName(seed, intOf(sent.get("cateId"))));
        order.put("logo", paper.get("logo").getAsString());
        order.put("realPrice", Math.max(0, total));
        order.put("paperOrderAddr", q.param("paperOrderAddr").isEmpty() ? new LinkedHashMap<>() : asMap(JsonParser.parseString(q.param("paperOrderAddr"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pid", order.get("pid"));
        order.put("paidPrice", paid);
        if (total > paid) {
            order.put("payStatus", 0);
        }
        data.put("payPrice", yuan(Math.max(0, total - paid)));
        return StandInServer.ok(data);
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** Characters of the text that get printed: not spaces, not the form's brackets. */
    private static int chars(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && "{}[]".indexOf(c) < 0) {
                n++;
            }
        }
        return n;
    }

    /** The paper's price for this text: its rule's price a character, at least its least price. */
    private static int orderPrice(JsonObject seed, JsonObject paper, String content) {
        JsonObject rule = byId(seed.getAsJsonArray("noticeRules"), paper.get("ruleId").getAsInt());
        return Math.max(rule.get("minPrice").getAsInt(), chars(content) * rule.get("charPrice").getAsInt());
    }

    private static Map<String, Object> paperItem(JsonObject seed, JsonObject paper, String content) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", paper.get("id").getAsInt());
        item.put("paperName", paper.get("name").getAsString());
        item.put("paperLogo", paper.get("logo").getAsString());
        item.put("paperLevel", paper.get("level").getAsInt());
        item.put("paperDate", paper.get("date").getAsString());
        item.put("tip", paper.get("tip").getAsString());
        item.put("ruleId", paper.get("ruleId").getAsInt());
        item.put("isTitle", paper.get("isTitle").getAsBoolean());
        item.put("isCert", paper.get("isCert").getAsBoolean());
        item.put("paperOrderPrice", String.valueOf(orderPrice(seed, paper, content)));
        item.put("paperUnitPrice", paper.get("unitPrice").getAsString());
        item.put("paperPostPrice", paper.get("postPrice").getAsString());
        item.put("lead", paper.get("lead").getAsInt());
        return item;
    }

    private static long outTime(JsonObject coupon) {
        return LocalDate.parse(coupon.get("outTime").getAsString()).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
    }

    private static boolean usable(JsonObject coupon, int price, Set<String> used) {
        return outTime(coupon) > System.currentTimeMillis() && coupon.get("limitval").getAsInt() <= price
                && !used.contains(coupon.get("id").getAsString());
    }

    private static JsonObject city(JsonObject seed, String name) {
        String wanted = name.trim().replaceAll("市$", "");
        for (JsonElement e : seed.getAsJsonArray("oldCities")) {
            if (e.getAsJsonObject().get("cityName").getAsString().equals(wanted)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The leaves under node whose name holds the text, one group per parent (pName). */
    private static void collect(JsonObject node, String text, List<Map<String, Object>> groups) {
        List<Map<String, Object>> leaves = new ArrayList<>();
        for (JsonElement e : node.getAsJsonArray("paperCates")) {
            JsonObject child = e.getAsJsonObject();
            if (child.get("haveSub").getAsBoolean()) {
                collect(child, text, groups);
            } else if (child.get("name").getAsString().contains(text)) {
                Map<String, Object> leaf = new LinkedHashMap<>();
                leaf.put("name", child.get("name").getAsString());
                leaf.put("sheetId", child.get("sheetId").getAsInt());
                leaf.put("id", child.get("id").getAsInt());
                leaves.add(leaf);
            }
        }
        if (!leaves.isEmpty()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("pName", node.get("name").getAsString());
            group.put("cateList", leaves);
            groups.add(group);
        }
    }

    private static String cateName(JsonObject seed, int id) {
        for (JsonElement city : seed.getAsJsonArray("oldCities")) {
            String found = cateName(city.getAsJsonObject().getAsJsonArray("cateList"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String cateName(JsonArray nodes, int id) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("id").getAsInt() == id) {
                return node.get("name").getAsString();
            }
            if (node.has("paperCates")) {
                String found = cateName(node.getAsJsonArray("paperCates"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the list holds the id; an empty list holds every id when emptyMeansAll. */
    private static boolean contains(JsonArray ids, int id, boolean emptyMeansAll) {
        if (ids.size() == 0) {
            return emptyMeansAll;
        }
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static int intOf(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** JSON as plain Java: objects as maps, arrays as lists, whole numbers as Integer or Long. */
    private static Map<String, Object> asMap(JsonElement json) {
        return json.isJsonObject() ? (Map<String, Object>) plain(json) : new LinkedHashMap<>();
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                m.put(entry.getKey(), plain(entry.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                l.add(plain(item));
            }
            return l;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) {
                return (int) d;
            }
            return d == Math.rint(d) ? (Object) (long) d : (Object) d;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        return e.getAsString();
    }
}
