/* Part of the backend stand-in (see StandInServer): its state, kept in memory while it runs, and the seed data. */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    public final JsonObject seed;
    /** Users by phone; each record holds userid, username (the phone), nickname, gender, imgurl, password. */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** The last verification code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    /** Uploaded files by their stored name. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The older tree's orders and the root tree's orders, as the routes keep them. */
    public final List<Map<String, Object>> oldOrders = new ArrayList<>();
    public final List<Map<String, Object>> rootOrders = new ArrayList<>();
    /** The older tree's addresses by userid. */
    public final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    Store() {
        seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public int nextId() {
        return ++lastId;
    }

    /** Makes a code for the phone and prints it: the server stands in for the SMS gateway too. */
    public String sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[stand-in server] verification code for " + phone + ": " + code);
        return code;
    }

    public boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** The user of this phone, made on first use. */
    public Map<String, Object> user(String phone) {
        return users.computeIfAbsent(phone, p -> {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("userid", String.valueOf(nextId()));
            u.put("username", p);
            u.put("nickname", p);
            u.put("gender", "0");
            u.put("imgurl", "");
            u.put("password", "");
            return u;
        });
    }

    public Map<String, Object> userById(String userid) {
        for (Map<String, Object> u : users.values()) {
            if (String.valueOf(u.get("userid")).equals(userid)) {
                return u;
            }
        }
        return null;
    }

    /** Keeps an uploaded file and answers with its stored name. */
    public String saveUpload(byte[] content, String name) {
        String stored = nextId() + "_" + (name == null || name.isEmpty() ? "upload" : name);
        uploads.put(stored, content);
        return stored;
    }
}
