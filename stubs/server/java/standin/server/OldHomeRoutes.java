/*
 * Part of the backend stand-in (see StandInServer): the older tree's home page and log in.
 * Seed keys: "oldCities" (each city's notice category tree, as /index/getIndex answers it) and
 * "oldUsers" (users kept from the start, each with a fixed userid; password is MD5 of the plain
 * password, as /user/updatepwd receives it).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

final class OldHomeRoutes {
    private static final String BASE = "/dengbao_v3";

    private OldHomeRoutes() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        for (JsonElement e : store.seed.getAsJsonArray("oldUsers")) {
            Map<String, Object> u = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                u.put(f.getKey(), f.getValue().getAsString());
            }
            store.users.put(String.valueOf(u.get("username")), u);
        }

        // The home page: the categories of the city named (the app sends the city label).
        s.route(BASE + "/index/getIndex", q -> {
            String name = q.param("cityName").trim().replaceAll("市$", "");
            for (JsonElement e : store.seed.getAsJsonArray("oldCities")) {
                JsonObject city = e.getAsJsonObject();
                if (city.get("cityName").getAsString().equals(name)) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("cityId", city.get("cityId").getAsInt());
                    data.put("cateList", city.get("cateList"));
                    return StandInServer.ok(data);
                }
            }
            return StandInServer.fail("暂未开通该城市");
        });

        // A login code by SMS (type 0) or voice (type 1): both are printed on the console.
        s.route(BASE + "/user/logincode", q -> {
            if (!q.param("phone").matches("1\\d{10}")) {
                return StandInServer.fail("手机号码格式不正确");
            }
            store.sendCode(q.param("phone"));
            return StandInServer.ok(null);
        });

        s.route(BASE + "/user/login", q -> {
            String phone = q.param("phone");
            if (!store.checkCode(phone, q.param("code"))) {
                return StandInServer.fail("验证码错误");
            }
            store.codes.remove(phone);
            return StandInServer.ok(loginData(store.user(phone)));
        });

        // The app sends pwd = MD5(secret + MD5(password)); the user keeps MD5(password).
        s.route(BASE + "/user/loginpwd", q -> {
            Map<String, Object> u = store.users.get(q.param("phone"));
            String kept = u == null ? "" : String.valueOf(u.get("password"));
            if (kept.isEmpty() || !md5("APP_SECRET_PLACEHOLDER" + kept).equalsIgnoreCase(q.param("pwd"))) {
                return StandInServer.fail("账号或密码错误");
            }
            return StandInServer.ok(loginData(u));
        });
    }

    /** The user as the login screen saves it; gender 0 not set, 1 male, 2 female. */
    private static Map<String, Object> loginData(Map<String, Object> u) {
        String gender = String.valueOf(u.get("gender"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userid", u.get("userid"));
        d.put("username", u.get("username"));
        d.put("nickname", u.get("nickname"));
        d.put("gender", gender.equals("男") || gender.equals("1") ? 1 : gender.equals("女") || gender.equals("2") ? 2 : 0);
        d.put("imgurl", u.get("imgurl"));
        d.put("passwd", String.valueOf(u.get("password")).isEmpty() ? "0" : "1");
        return d;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
