/* Part of the backend stand-in (see StandInServer): its routes for one part of the app. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The root tree's notice path and its orders: categories and their types, the type search, the
 * templates, the papers, prices, orders (store.rootOrders) and changing the bound phone
 * (store.users). Catalogue and seeded orders come from seed.json: rootClassify, rootPapers,
 * rootOrderSeed.
 */
final class RootOrderRoutes {
    /** Status of an order: 1 unpaid, 2 paid; a cancelled one is kept but no longer listed. */
    static final int UNPAID = 1;
    static final int PAID = 2;
    static final int CANCELLED = 3;
    static final int PAGE_SIZE = 10;
    /** The signing secret the app's signed headers use (a placeholder, as in the app). */
    static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    private RootOrderRoutes() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        JsonArray classify = store.seed.has("rootClassify") ? store.seed.getAsJsonArray("rootClassify") : new JsonArray();
        JsonArray papers = store.seed.has("rootPapers") ? store.seed.getAsJsonArray("rootPapers") : new JsonArray();
        /* Users who verified their old phone and may now bind a new one. */
        Set<String> verified = new HashSet<>();

        s.route("/newspaper/classify/get", q -> {
            List<Map<String, Object>> children = new ArrayList<>();
            for (JsonElement parent : classify) {
                if (String.valueOf(parent.getAsJsonObject().get("id").getAsInt()).equals(q.param("id").trim())) {
                    for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("id", child.getAsJsonObject().get("id").getAsInt());
                        c.put("name", child.getAsJsonObject().get("name").getAsString());
                        children.add(c);
                    }
                }
            }
            return StandInServer.rootOk(children);
        });

        s.route("/newspaper/search/list", q -> {
            String name = q.param("name").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> found = new ArrayList<>();
            if (!name.isEmpty()) {
                for (JsonElement parent : classify) {
                    for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                        String childName = child.getAsJsonObject().get("name").getAsString();
                        if (childName.toLowerCase(Locale.ROOT).contains(name)) {
                            Map<String, Object> c = new LinkedHashMap<>();
                            c.put("id", child.getAsJsonObject().get("id").getAsInt());
                            c.put("name", childName);
                            c.put("typeName", parent.getAsJsonObject().get("name").getAsString());
                            found.add(c);
                        }
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("searchList", found);
            return StandInServer.rootOk(data);
        });

        s.route("/newspaper/case/get", q -> {
            JsonObject type = type(classify, q.intParam("typeId", -1));
            if (type == null) {
                return StandInServer.rootFail("没有这个登报类型");
            }
            String place = !q.param("city").isEmpty() ? q.param("city") : q.param("province");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("casename", type.get("casename").getAsString());
            data.put("casecontext", type.get("casecontext").getAsString().replace("{place}", place));
            data.put("ptypeid", type.get("id").getAsInt());
            return StandInServer.rootOk(data);
        });

        s.route("/newspaper/paper/get", q -> {
            int typeId = q.intParam("typeId", -1);
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonElement e : papers) {
                JsonObject paper = e.getAsJsonObject();
                int priv = paper.get("priv").getAsInt();
                boolean takesType = paper.getAsJsonArray("types").isEmpty() || paper.getAsJsonArray("types").contains(new JsonPrimitive(typeId));
                boolean inPlace = priv == 0
                        || priv == 1 && samePlace(paper.get("province").getAsString(), q.param("province"))
                        || priv == 2 && samePlace(paper.get("city").getAsString(), q.param("city"));
                if (takesType && inPlace) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("id", paper.get("id").getAsInt());
                    p.put("name", paper.get("name").getAsString());
                    p.put("imgpath", paper.get("imgpath").getAsString());
                    p.put("price", paper.get("price").getAsString());
                    p.put("priv", priv);
                    found.add(p);
                }
            }
            return StandInServer.rootOk(page(found, q.intParam("pageNo", 1), 12));
        });

        s.route("/newspaper/order/calPrice", q -> {
            JsonObject paper = paper(papers, q.intParam("paperid", -1));
            int num = q.intParam("num", 0);
            if (paper == null || num < 1) {
                return StandInServer.rootFail(paper == null ? "没有这份报纸" : "份数不对");
            }
            return StandInServer.rootOk(yuan(priceFen(paper, num)));
        });

        s.route("/newspaper/order/submit", q -> {
            Map<String, Object> user = store.userById(q.param("userid"));
            JsonObject paper = paper(papers, q.intParam("paperid", -1));
            JsonObject type = type(classify, q.intParam("psubtypeid", -1));
            int num = q.intParam("postnum", 0);
            if (user == null) {
                return StandInServer.rootFail("请登录");
            }
            if (paper == null || type == null || num < 1) {
                return StandInServer.rootFail("订单信息不全");
            }
            if (q.param("context").isEmpty() || q.param("postphone").isEmpty() || q.param("postaccepter").isEmpty() || q.param("postaddr").isEmpty()) {
                return StandInServer.rootFail("订单信息不全");
            }
            Map<String, Object> order = order(store, String.valueOf(user.get("userid")), paper, type, num, q.param("context"),
                    q.param("postphone"), q.param("postaccepter"), q.param("postaddr"), q.param("source"), System.currentTimeMillis());
            step(order, "订单已提交，等待付款", (long) order.get("indate"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", order.get("pid"));
            return StandInServer.rootOk(data);
        });

        s.route("/newspaper/order/list", q -> {
            Map<String, Object> user = store.users.get(q.param("phone"));
            List<Map<String, Object>> mine = new ArrayList<>();
            if (user != null) {
                String type = q.param("type");
                for (int i = store.rootOrders.size() - 1; i >= 0; i--) {
                    Map<String, Object> order = store.rootOrders.get(i);
                    int status = (int) order.get("status");
                    if (String.valueOf(order.get("userid")).equals(String.valueOf(user.get("userid"))) && status != CANCELLED
                            && ("1".equals(type) ? status == UNPAID : !"2".equals(type) || status == PAID)) {
                        mine.add(order);
                    }
                }
            }
            Map<String, Object> reply = StandInServer.rootOk(page(mine, q.intParam("pageNo", 1), PAGE_SIZE));
            reply.put("count", mine.size());
            return reply;
        });

        s.route("/newspaper/order/cancelOrder", q -> {
            Map<String, Object> order = orderByPid(store, q.param("pid"));
            if (order == null || (int) order.get("status") != UNPAID) {
                return StandInServer.rootFail("只能取消未支付的订单");
            }
            order.put("status", CANCELLED);
            step(order, "订单已取消", System.currentTimeMillis());
            return StandInServer.rootOk(null);
        });

        s.route("/newswjx/order/get_order_detail", q -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            if (!md5(SIGN_SECRET + q.header("timestamp") + q.header("noncestr")).equals(q.header("sign"))) {
                reply.put("status", "401");
                reply.put("msg", "签名错误");
                return reply;
            }
            Map<String, Object> order = orderByPid(store, q.param("orderNo"));
            if (order == null || !String.valueOf(order.get("id")).equals(q.param("id"))) {
                reply.put("status", "404");
                reply.put("msg", "没有这个订单");
                return reply;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalPrice", String.valueOf(order.get("endpayPrice")));
            data.put("payStatus", (int) order.get("status") == UNPAID ? 0 : 1);
            data.put("paperName", order.get("paName"));
            data.put("cateName", order.get("paType"));
            data.put("content", order.get("context"));
            data.put("num", order.get("postnum"));
            data.put("recievePhone", order.get("postphone"));
            data.put("recieveName", order.get("postaccepter"));
            data.put("recieveAddress", order.get("postaddr"));
            data.put("paperOrderApplyList", order.get("applyList"));
            reply.put("status", "200");
            reply.put("msg", "ok");
            reply.put("data", data);
            return reply;
        });

        s.route("/newspaper/user/sendMessage", q -> {
            if (!q.param("phone").matches("1\\d{10}")) {
                return StandInServer.rootFail("手机号不对");
            }
            store.sendCode(q.param("phone"));
            return StandInServer.rootOk(null);
        });

        s.route("/newspaper/user/validata", q -> {
            Map<String, Object> user = store.users.get(q.param("phone"));
            if (user == null || !store.checkCode(q.param("phone"), q.param("code"))) {
                return StandInServer.rootFail("验证码错误");
            }
            verified.add(String.valueOf(user.get("userid")));
            return StandInServer.rootOk(null);
        });

        s.route("/newspaper/user/newBinding", q -> {
            Map<String, Object> user = store.userById(q.param("userid"));
            String phone = q.param("phone");
            if (user == null || !verified.contains(q.param("userid"))) {
                return StandInServer.rootFail("请先验证原手机号");
            }
            if (!store.checkCode(phone, q.param("code"))) {
                return StandInServer.rootFail("验证码错误");
            }
            if (store.users.containsKey(phone) && store.users.get(phone) != user) {
                return StandInServer.rootFail("该手机号已绑定其他账号");
            }
            store.users.remove(String.valueOf(user.get("username")));
            user.put("username", phone);
            store.users.put(phone, user);
            verified.remove(q.param("userid"));
            return StandInServer.rootOk(null);
        });

        seedOrders(store, classify, papers);
    }

    /** The seeded user (rootOrderSeed.phone) and their orders, each priced by the server's rule. */
    private static void seedOrders(Store store, JsonArray classify, JsonArray papers) {
        if (!store.seed.has("rootOrderSeed")) {
            return;
        }
        JsonObject seed = store.seed.getAsJsonObject("rootOrderSeed");
        String userid = String.valueOf(store.user(seed.get("phone").getAsString()).get("userid"));
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> order = order(store, userid, paper(papers, o.get("paperid").getAsInt()), type(classify, o.get("typeId").getAsInt()),
                    o.get("num").getAsInt(), o.get("context").getAsString(), o.get("postphone").getAsString(),
                    o.get("postaccepter").getAsString(), o.get("postaddr").getAsString(), "android", o.get("indate").getAsLong());
            order.put("status", o.get("status").getAsInt());
            for (JsonElement step : o.getAsJsonArray("steps")) {
                step(order, step.getAsJsonObject().get("applyStatus").getAsString(), step.getAsJsonObject().get("indate").getAsLong());
            }
        }
    }

    /** Makes and keeps an unpaid order, in the fields the app's order list reads. */
    private static Map<String, Object> order(Store store, String userid, JsonObject paper, JsonObject type, int num, String context,
                                             String postphone, String postaccepter, String postaddr, String source, long indate) {
        int id = store.nextId();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("pid", "DB" + indate + id);
        order.put("id", id);
        order.put("userid", Long.parseLong(userid));
        order.put("context", context);
        order.put("indate", indate);
        order.put("needpost", 1);
        order.put("postnum", num);
        order.put("postaddr", postaddr);
        order.put("postaccepter", postaccepter);
        order.put("postphone", postphone);
        order.put("status", UNPAID);
        order.put("endpayPrice", priceFen(paper, num));
        order.put("psubtypeid", type.get("id").getAsInt());
        order.put("source", source);
        order.put("paName", paper.get("name").getAsString());
        order.put("paType", type.get("name").getAsString());
        order.put("applyList", new ArrayList<Map<String, Object>>());
        store.rootOrders.add(order);
        return order;
    }

    @SuppressWarnings("unchecked")
    private static void step(Map<String, Object> order, String applyStatus, long indate) {
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("applyStatus", applyStatus);
        step.put("indate", String.valueOf(indate));
        ((List<Map<String, Object>>) order.get("applyList")).add(step);
    }

    /** The paper's price (yuan, as text) times the copies, in fen. */
    static int priceFen(JsonObject paper, int num) {
        return new BigDecimal(paper.get("price").getAsString()).movePointRight(2).intValueExact() * num;
    }

    static String yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    private static Map<String, Object> orderByPid(Store store, String pid) {
        for (Map<String, Object> order : store.rootOrders) {
            if (order.get("pid").equals(pid)) {
                return order;
            }
        }
        return null;
    }

    /** The notice type (a category's child) of this id, with its template. */
    private static JsonObject type(JsonArray classify, int id) {
        for (JsonElement parent : classify) {
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsInt() == id) {
                    return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject paper(JsonArray papers, int id) {
        for (JsonElement e : papers) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Province and city names match with or without their 省/市. */
    private static boolean samePlace(String a, String b) {
        return !b.isEmpty() && a.replaceAll("[省市]$", "").equals(b.replaceAll("[省市]$", ""));
    }

    private static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
