/* Part of the backend stand-in (see StandInServer): its routes for one part of the app. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The root tree's notice tab (parent categories) and its login by phone and code. */
final class RootRoutes {
    private RootRoutes() {
    }

    static void register(StandInServer s) {
        Store store = s.store;

        // The parent notice categories: the top of the notice catalogue (seed rootClassify, whose
        // types /classify/get lists), each with its picture (seed rootClassifyPictures, a file
        // name under /newspaper/pictures/index/).
        s.route("/newspaper/index/getParentClassify", q -> {
            List<Map<String, Object>> parents = new ArrayList<>();
            JsonObject pictures = store.seed.getAsJsonObject("rootClassifyPictures");
            for (JsonElement element : store.seed.getAsJsonArray("rootClassify")) {
                JsonObject category = element.getAsJsonObject();
                Map<String, Object> parent = new LinkedHashMap<>();
                parent.put("id", category.get("id").getAsInt());
                parent.put("name", category.get("name").getAsString());
                parent.put("imgpath", pictures.has(category.get("id").getAsString()) ? pictures.get(category.get("id").getAsString()).getAsString() : "");
                parents.add(parent);
            }
            return StandInServer.rootOk(parents);
        });

        // A login code for the phone, printed on the console (the SMS gateway's part).
        s.route("/newswjx/user/logincode", q -> {
            String phone = q.param("phone");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return StandInServer.rootFail("手机号有误");
            }
            store.sendCode(phone);
            return StandInServer.rootOk(null);
        });

        // Log in with the phone and its code; the user is made on first login.
        s.route("/newswjx/user/login", q -> {
            String phone = q.param("phone");
            if (!store.checkCode(phone, q.param("code"))) {
                return StandInServer.rootFail("验证码错误");
            }
            store.codes.remove(phone);
            Map<String, Object> user = store.user(phone);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", user.get("userid"));
            data.put("username", user.get("username"));
            return StandInServer.rootOk(data);
        });
    }
}
