package com.jalletor.taxwen.dengbao.Activity;

import com.jalletor.taxwen.dengbao.TestSupport;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Orders placed on the stand-in server for a test's own user, as the order screen submits them. */
public final class Orders {
    private Orders() {
    }

    /** A new user of this phone on the server; its userid. */
    public static String user(String phone) {
        return String.valueOf(TestSupport.server().store.user(phone).get("userid"));
    }

    /** Places an unpaid order of num copies of paper 14 (120.00) for notice type 101; its order number. */
    public static String place(String userid, int num) {
        try {
            FormBody form = new FormBody.Builder().add("userid", userid).add("paperid", "14").add("psubtypeid", "101")
                    .add("postnum", String.valueOf(num)).add("context", "张三不慎遗失身份证，特此声明。").add("postphone", "13900000000")
                    .add("postaccepter", "张三").add("postaddr", "广州市天河区").add("source", "android").build();
            String body = new OkHttpClient().newCall(new Request.Builder().url(TestSupport.server().base() + "/newspaper/order/submit").post(form).build())
                    .execute().body().string();
            return new JSONObject(body).getJSONObject("data").getString("orderId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The order the server keeps under this order number. */
    public static Map<String, Object> kept(String pid) {
        for (Map<String, Object> order : TestSupport.server().store.rootOrders) {
            if (order.get("pid").equals(pid)) {
                return order;
            }
        }
        return null;
    }
}
