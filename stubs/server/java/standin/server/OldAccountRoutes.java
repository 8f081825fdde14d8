/*
 * Part of the backend stand-in (see StandInServer): its routes for one part of the app, the older
 * tree's account screens: profile (picture, nickname, sex), the address book, the password and
 * phone changes with their codes, and feedback.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldAccountRoutes {
    /** How long a check of the old phone (checkuser_three) lets the user change the phone. */
    static final long VERIFIED_FOR_MS = 10 * 60 * 1000;
    /** The feedback sent, each with userid, phone, content and the uploaded pictures' names. */
    public static final List<Map<String, Object>> feedback = new ArrayList<>();
    /** When each user (by userid) last proved the old phone. */
    private static final Map<String, Long> phoneVerified = new HashMap<>();

    private OldAccountRoutes() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        seed(store);

        // Profile.
        s.route("/dengbao_v3/user/message/uploadface", q -> {
            Map<String, Object> user = store.userById(q.param("userid"));
            byte[] file = q.files.get("file");
            if (user == null) {
                return StandInServer.fail("没有此用户");
            }
            if (file == null || file.length == 0) {
                return StandInServer.fail("没有图片");
            }
            String headimg = store.saveUpload(file, q.fileNames.get("file"));
            // The app shows the picture from its host; the user record keeps the whole address.
            user.put("imgurl", "https://app.upload-host.example/" + headimg);
            return StandInServer.ok(map("headimg", headimg));
        });
        s.route("/dengbao_v3/user/message/modifynickname", q -> {
            Map<String, Object> user = store.userById(q.param("userid"));
            if (q.param("nickname").trim().isEmpty()) {
                return StandInServer.fail("请输入昵称");
            }
            // The app reads statusMessage "0" as done and any other as "no such user".
            if (user == null) {
                return reply(200, "1");
            }
            user.put("nickname", q.param("nickname").trim());
            return reply(200, "0");
        });
        s.route("/dengbao_v3/user/message/usersex", q -> {
            Map<String, Object> user = store.userById(q.param("userid"));
            if (user == null) {
                return StandInServer.fail("没有此用户");
            }
            String gender = "男".equals(q.param("sex")) ? "1" : "女".equals(q.param("sex")) ? "2" : null;
            if (gender == null) {
                return StandInServer.ok(map("result", "0"));
            }
            user.put("gender", gender);
            return StandInServer.ok(map("result", "1"));
        });

        // Address book.
        s.route("/dengbao_v3/user/message/addresslist", q -> {
            if (store.userById(q.param("userid")) == null) {
                return StandInServer.fail("请先登录");
            }
            return StandInServer.ok(store.addresses.getOrDefault(q.param("userid"), new ArrayList<>()));
        });
        s.route("/dengbao_v3/user/message/addressmessage", q -> {
            String userid = q.param("userid");
            if (store.userById(userid) == null) {
                return StandInServer.fail("请先登录");
            }
            for (String name : new String[]{"accepter", "phone", "province_id", "city_id", "distrect_id", "address"}) {
                if (q.param(name).trim().isEmpty() || "null".equals(q.param(name))) {
                    return StandInServer.fail("请填写完整的地址");
                }
            }
            List<Map<String, Object>> list = store.addresses.computeIfAbsent(userid, k -> new ArrayList<>());
            Map<String, Object> address;
            String message;
            if (q.param("id").isEmpty()) {
                address = new LinkedHashMap<>();
                address.put("id", String.valueOf(store.nextId()));
                list.add(address);
                message = "添加成功";
            } else {
                address = find(list, q.param("id"));
                if (address == null) {
                    return StandInServer.fail("地址不存在");
                }
                message = "修改成功";
            }
            address.put("accepter", q.param("accepter"));
            address.put("phone", q.param("phone"));
            address.put("provinceId", q.param("province_id"));
            address.put("cityId", q.param("city_id"));
            address.put("distrectId", q.param("distrect_id"));
            address.put("address", q.param("address"));
            address.put("master", 0);
            if (q.intParam("master", 0) == 1) {
                makeDefault(list, address);
            }
            return reply(200, message);
        });
        s.route("/dengbao_v3/user/message/updatemaster", q -> {
            List<Map<String, Object>> list = store.addresses.getOrDefault(q.param("userid"), new ArrayList<>());
            Map<String, Object> address = find(list, q.param("id"));
            if (address == null) {
                return StandInServer.fail("地址不存在");
            }
            makeDefault(list, address);
            return reply(200, "设置成功");
        });
        // The app deletes by the address id alone, on another host.
        s.route("/dengbao_web/user/message/deleteaddress", q -> {
            for (List<Map<String, Object>> list : store.addresses.values()) {
                for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
                    if (q.param("id").equals(it.next().get("id"))) {
                        it.remove();
                        return reply(200, "删除成功");
                    }
                }
            }
            return StandInServer.fail("地址不存在");
        });

        // Password: a code to the account's phone (by SMS, type 0, or voice, type 1), then the new
        // password (the app sends its MD5) with that code.
        s.route("/dengbao_v3/user/updatecode", q -> {
            if (!store.users.containsKey(q.param("phone"))) {
                return StandInServer.fail("该手机号未注册");
            }
            store.sendCode(q.param("phone"));
            return reply(200, "验证码已发送");
        });
        s.route("/dengbao_v3/user/updatepwd", q -> {
            Map<String, Object> user = store.users.get(q.param("phone"));
            if (user == null) {
                return StandInServer.fail("该手机号未注册");
            }
            if (!store.checkCode(q.param("phone"), q.param("code"))) {
                return StandInServer.fail("验证码错误");
            }
            if (q.param("newpwd").isEmpty()) {
                return StandInServer.fail("请输入新密码");
            }
            store.codes.remove(q.param("phone"));
            user.put("password", q.param("newpwd"));
            return reply(200, "修改成功");
        });

        // Phone: 200 lets the user bind a new phone at once, 201 asks to prove the old one first
        // (checkuser_second sends it a code, checkuser_three checks it).
        s.route("/dengbao_v3/user/checkuser_one", q -> {
            if (store.userById(q.param("userid")) == null) {
                return StandInServer.fail("没有此用户");
            }
            return reply(verified(q.param("userid")) ? 200 : 201, "");
        });
        s.route("/dengbao_v3/user/checkuser_second", q -> {
            Map<String, Object> user = store.userById(q.param("userid"));
            if (user == null) {
                return StandInServer.fail("没有此用户");
            }
            store.sendCode(String.valueOf(user.get("username")));
            return reply(200, "验证码已发送");
        });
        s.route("/dengbao_v3/user/checkuser_three", q -> {
            Map<String, Object> user = store.userById(q.param("userid"));
            if (user == null) {
                return StandInServer.fail("没有此用户");
            }
            String phone = String.valueOf(user.get("username"));
            if (!store.checkCode(phone, q.param("code"))) {
                return StandInServer.fail("验证码错误");
            }
            store.codes.remove(phone);
            phoneVerified.put(q.param("userid"), System.currentTimeMillis());
            return reply(200, "验证成功");
        });
        s.route("/dengbao_v3/user/update_phone_code", q -> {
            if (store.userById(q.param("userid")) == null) {
                return StandInServer.fail("没有此用户");
            }
            if (store.users.containsKey(q.param("phone"))) {
                return StandInServer.fail("该手机号已被使用");
            }
            store.sendCode(q.param("phone"));
            return reply(200, "验证码已发送");
        });
        s.route("/dengbao_v3/user/update_phone", q -> {
            String userid = q.param("userid");
            Map<String, Object> user = store.userById(userid);
            String phone = q.param("phone");
            if (user == null) {
                return StandInServer.fail("没有此用户");
            }
            if (!verified(userid)) {
                return StandInServer.fail("请先验证原手机号");
            }
            if (store.users.containsKey(phone)) {
                return StandInServer.fail("该手机号已被使用");
            }
            if (!store.checkCode(phone, q.param("code"))) {
                return StandInServer.fail("验证码错误");
            }
            store.codes.remove(phone);
            phoneVerified.remove(userid);
            store.users.remove(String.valueOf(user.get("username")));
            user.put("username", phone);
            store.users.put(phone, user);
            return reply(200, "修改成功");
        });

        // Feedback: each picture is uploaded first, then the text names them.
        s.route("/app_v3/other/uploadadvice", q -> {
            byte[] file = q.files.get("file");
            if (file == null || file.length == 0) {
                return StandInServer.fail("没有图片");
            }
            return StandInServer.ok(map("adviceimg", store.saveUpload(file, q.fileNames.get("file"))));
        });
        s.route("/dengbao_v3/other/feedback", q -> {
            if (q.param("content").trim().isEmpty()) {
                return StandInServer.fail("请输入反馈内容");
            }
            List<String> images = new ArrayList<>();
            for (String name : q.param("imgurl").split(",")) {
                if (!name.isEmpty()) {
                    if (!store.uploads.containsKey(name)) {
                        return StandInServer.fail("图片不存在");
                    }
                    images.add(name);
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userid", q.param("userid"));
            item.put("phone", q.param("phone"));
            item.put("content", q.param("content"));
            item.put("images", images);
            feedback.add(item);
            return reply(200, "感谢您的反馈");
        });
    }

    /** The seed's "oldAccountAddresses": each phone's addresses, its user made if need be. */
    private static void seed(Store store) {
        JsonObject seeded = store.seed.getAsJsonObject("oldAccountAddresses");
        if (seeded == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : seeded.entrySet()) {
            String userid = String.valueOf(store.user(entry.getKey()).get("userid"));
            List<Map<String, Object>> list = store.addresses.computeIfAbsent(userid, k -> new ArrayList<>());
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                JsonObject o = element.getAsJsonObject();
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("id", String.valueOf(store.nextId()));
                for (String name : new String[]{"accepter", "phone", "provinceId", "cityId", "distrectId", "address"}) {
                    address.put(name, o.get(name).getAsString());
                }
                address.put("master", o.get("master").getAsInt());
                list.add(address);
            }
        }
    }

    private static boolean verified(String userid) {
        Long at = phoneVerified.get(userid);
        return at != null && System.currentTimeMillis() - at < VERIFIED_FOR_MS;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> address : list) {
            if (id.equals(address.get("id"))) {
                return address;
            }
        }
        return null;
    }

    /** One default address per user. */
    private static void makeDefault(List<Map<String, Object>> list, Map<String, Object> address) {
        for (Map<String, Object> other : list) {
            other.put("master", other == address ? 1 : 0);
        }
    }

    private static Map<String, Object> reply(int status, String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("status", status);
        m.put("statusMessage", message);
        return m;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }
}
