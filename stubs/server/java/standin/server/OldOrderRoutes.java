/* Part of the backend stand-in (see StandInServer): its routes for one part of the app. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older tree's order follow-up: the user's orders by state, one order's detail, cancelling it,
 * its shipments and their tracking, and its processing steps, all on store.oldOrders. The seed
 * orders (seed key oldOrders) belong to the user of the phone in seed key oldOrderUser.
 */
final class OldOrderRoutes {
    private OldOrderRoutes() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        loadSeed(store);
        s.route("/dengbao_v3/order/getOrderRecord", q -> orderRecord(store, q));
        s.route("/dengbao_v3/order/cancelOrder", q -> {
            Map<String, Object> order = find(store, q.param("pid"));
            if (order == null) {
                return StandInServer.fail("订单不存在");
            }
            if (!"2001".equals(str(order, "status")) || num(order.get("payStatus")) != 0) {
                return StandInServer.fail("该订单不能取消");
            }
            order.put("status", "2006");
            steps(order).add(step("订单已取消"));
            return StandInServer.ok(null);
        });
        s.route("/dengbao_v3/order/getOrderDetail", q -> {
            Map<String, Object> order = find(store, q.param("pid"));
            return order == null ? StandInServer.fail("订单不存在") : StandInServer.ok(detail(order));
        });
        s.route("/dengbao_v3/order/getPaperOrderAddr", q -> {
            Map<String, Object> order = find(store, q.param("pid"));
            if (order == null) {
                return StandInServer.fail("订单不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> shipment : list(order, "shipments")) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"expid", "expComName", "expCompany", "expCompanyNo", "expMes"}) {
                    row.put(key, str(shipment, key));
                }
                rows.add(row);
            }
            return StandInServer.ok(rows);
        });
        s.route("/dengbao_v3/order/getExpMes", q -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> order : store.oldOrders) {
                for (Map<String, Object> shipment : list(order, "shipments")) {
                    if (str(shipment, "expCompany").equals(q.param("expCompany")) && str(shipment, "expCompanyNo").equals(q.param("expCompanyNo"))) {
                        List<Map<String, Object>> traces = new ArrayList<>(list(shipment, "traces"));
                        traces.sort(Comparator.comparing(t -> str(t, "AcceptTime")));
                        data.put("ShipperCode", q.param("expCompany"));
                        data.put("LogisticCode", q.param("expCompanyNo"));
                        data.put("Traces", traces);
                    }
                }
            }
            return StandInServer.ok(data);
        });
        s.route("/dengbao_v3/order/getOrderRecordList", q -> {
            Map<String, Object> order = find(store, q.param("pid"));
            if (order == null) {
                return StandInServer.fail("订单不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> step : steps(order)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("imgurl", str(step, "imgurl"));
                row.put("content", str(step, "content"));
                row.put("createTime", String.valueOf(num(step.get("createTime"))));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((Map<String, Object> r) -> Long.parseLong((String) r.get("createTime"))).reversed());
            return StandInServer.ok(rows);
        });
    }

    /** The seed orders, given to the seed user (made here if no one has made it yet). */
    private static void loadSeed(Store store) {
        JsonElement orders = store.seed.get("oldOrders");
        if (orders == null) {
            return;
        }
        Object userId = store.user(store.seed.get("oldOrderUser").getAsString()).get("userid");
        List<Map<String, Object>> seedOrders = StandInServer.GSON.fromJson(orders, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        for (Map<String, Object> order : seedOrders) {
            // Whole numbers as the notice routes keep them (Integer, or Long for times), not Gson's Double.
            order.replaceAll((key, value) -> value instanceof Double && (Double) value == Math.rint((Double) value)
                    ? (Math.abs((Double) value) <= Integer.MAX_VALUE ? (Object) ((Double) value).intValue() : (Object) ((Double) value).longValue())
                    : value);
            order.put("userId", userId);
            store.oldOrders.add(order);
        }
    }

    /** The user's orders in the asked state, newest first, one page: status "" all, 0 to pay, 1 paid, 2 done. */
    private static Object orderRecord(Store store, Req q) {
        String userId = q.param("userId");
        if (userId.isEmpty()) {
            return StandInServer.fail("请先登录");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : store.oldOrders) {
            String status = str(order, "status");
            long payStatus = num(order.get("payStatus"));
            boolean wanted;
            switch (q.param("status")) {
                case "0":
                    wanted = status.equals("2001") && payStatus == 0;
                    break;
                case "1":
                    wanted = payStatus == 1 && status.compareTo("2001") >= 0 && status.compareTo("2004") <= 0;
                    break;
                case "2":
                    wanted = status.equals("2005");
                    break;
                default:
                    wanted = true;
            }
            if (wanted && str(order, "userId").equals(userId)) {
                mine.add(order);
            }
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> o) -> num(o.get("createTime"))).reversed());
        int pageSize = Math.max(1, q.intParam("pageSize", 10));
        int from = Math.max(0, (q.intParam("pageNo", 1) - 1) * pageSize);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : mine.subList(Math.min(from, mine.size()), Math.min(from + pageSize, mine.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pid", str(order, "pid"));
            row.put("status", str(order, "status"));
            row.put("payStatus", num(order.get("payStatus")));
            row.put("stringStatus", statusText(order));
            row.put("cateName", str(order, "cateName"));
            row.put("paperName", str(order, "paperName"));
            row.put("logo", str(order, "logo"));
            row.put("title", str(order, "title"));
            row.put("content", str(order, "content"));
            row.put("expectDate", str(order, "expectDate"));
            row.put("realDate", order.get("realDate") == null ? null : str(order, "realDate"));
            row.put("realPrice", String.valueOf(totalPrice(order)));
            rows.add(row);
        }
        return StandInServer.ok(rows);
    }

    private static Map<String, Object> detail(Map<String, Object> order) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pid", str(order, "pid"));
        d.put("status", str(order, "status"));
        d.put("stringOrderStatus", statusText(order));
        d.put("cityCode", num(order.get("cityCode")));
        d.put("cateId", num(order.get("cateId")));
        d.put("sheetId", num(order.get("sheetId")));
        d.put("cateName", str(order, "cateName"));
        d.put("paperName", str(order, "paperName"));
        d.put("tip", str(order, "tip"));
        d.put("title", str(order, "title"));
        d.put("content", str(order, "content"));
        d.put("remark", str(order, "remark"));
        d.put("certNumber", num(order.get("certNumber")));
        d.put("expectDate", str(order, "expectDate"));
        d.put("realDate", order.get("realDate") == null ? null : str(order, "realDate"));
        d.put("createTime", num(order.get("createTime")));
        d.put("infoImg", str(order, "infoImg"));
        d.put("price", num(order.get("price")));
        d.put("totalPrice", String.valueOf(totalPrice(order)));
        if (!str(order, "couponId").isEmpty()) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("id", str(order, "couponId"));
            coupon.put("name", str(order, "couponName"));
            d.put("userCoupons", coupon);
        }
        List<Map<String, Object>> shipments = list(order, "shipments");
        d.put("hasAddr", !address(order, "expInfo").isEmpty() || !shipments.isEmpty() ? 1 : 0);
        if (!address(order, "expAccepter").isEmpty()) {
            Map<String, Object> exp = new LinkedHashMap<>();
            exp.put("expAccepter", address(order, "expAccepter"));
            exp.put("expPhone", address(order, "expPhone"));
            exp.put("expAddress", address(order, "expAddress"));
            exp.put("expCompany", shipments.isEmpty() ? "" : str(shipments.get(0), "expCompany"));
            exp.put("expCompanyNo", shipments.isEmpty() ? "" : str(shipments.get(0), "expCompanyNo"));
            exp.put("paperNum", num(order.get("paperNum")));
            exp.put("receiptInfo", receiptInfo(order));
            d.put("expOrder", exp);
        }
        return d;
    }

    /** The invoice as the JSON text the app parses: "{}" when there is none, every field a string. */
    private static String receiptInfo(Map<String, Object> order) {
        Object receipt = order.get("receiptInfo");
        if (receipt instanceof String) {
            receipt = StandInServer.GSON.fromJson((String) receipt, Map.class);
        }
        if (!(receipt instanceof Map) || ((Map<?, ?>) receipt).get("receiptType") == null) {
            return "{}";
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"receiptType", "title", "duty", "money", "remarkInfo", "telPhone", "email"}) {
            Object value = ((Map<?, ?>) receipt).get(key);
            out.put(key, value == null ? "" : String.valueOf(value));
        }
        return StandInServer.GSON.toJson(out);
    }

    /** The order's state as the user reads it. */
    private static String statusText(Map<String, Object> order) {
        switch (str(order, "status")) {
            case "2001":
                return num(order.get("payStatus")) == 1 ? "待处理" : "待付款";
            case "2002":
                return "待审稿";
            case "2003":
                return "待指派";
            case "2004":
                return "待办理";
            case "2005":
                return "已完成";
            case "2006":
                return "已取消";
            case "2007":
                return "已退款";
            default:
                return "";
        }
    }

    /** What the user pays, in hundredths: the total the server computed (realPrice), else the notice's price. */
    private static long totalPrice(Map<String, Object> order) {
        return order.get("realPrice") != null ? num(order.get("realPrice")) : num(order.get("price"));
    }

    /** A delivery field, kept on the order or in its paperOrderAddr. */
    private static String address(Map<String, Object> order, String key) {
        if (order.get(key) != null) {
            return str(order, key);
        }
        Object addr = order.get("paperOrderAddr");
        return addr instanceof Map ? str(cast(addr), key) : "";
    }

    private static Map<String, Object> find(Store store, String pid) {
        for (Map<String, Object> order : store.oldOrders) {
            if (str(order, "pid").equals(pid)) {
                return order;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> steps(Map<String, Object> order) {
        if (!(order.get("steps") instanceof List)) {
            order.put("steps", new ArrayList<Map<String, Object>>());
        }
        return list(order, "steps");
    }

    private static Map<String, Object> step(String content) {
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("content", content);
        step.put("imgurl", "");
        step.put("createTime", String.valueOf(System.currentTimeMillis()));
        return step;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    private static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    /** A number kept as a number or as its text (Gson reads seed numbers as Double). */
    private static long num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
