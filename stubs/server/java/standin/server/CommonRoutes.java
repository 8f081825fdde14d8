/* Part of the backend stand-in (see StandInServer): the older tree's common calls: splash image, service contact, help questions, page-visit statistics. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommonRoutes {
    /** The page visits the app reported (sumPaperData), oldest first. */
    static final List<Map<String, String>> visits = new ArrayList<>();

    private CommonRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = s.store.seed;
        String base = "/dengbao_v3/other/";
        s.route(base + "bootimg", q -> StandInServer.ok(seed.getAsJsonObject("bootimg")));
        s.route(base + "getCustomMes", q -> StandInServer.ok(seed.getAsJsonObject("customMes")));
        s.route(base + "getQuestion", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("questions")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", e.getAsJsonObject().get("id").getAsInt());
                row.put("question", e.getAsJsonObject().get("question").getAsString());
                list.add(row);
            }
            return StandInServer.ok(list);
        });
        s.route(base + "getAnswer", q -> {
            for (JsonElement e : seed.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject();
                if (String.valueOf(question.get("id").getAsInt()).equals(q.param("id").trim())) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("id", question.get("id").getAsInt());
                    data.put("question", question.get("question").getAsString());
                    data.put("answer", question.get("answer").getAsString());
                    return StandInServer.ok(data);
                }
            }
            return StandInServer.fail("no question " + q.param("id"));
        });
        s.route(base + "sumPaperData", q -> {
            Map<String, String> visit = new LinkedHashMap<>();
            for (String name : new String[]{"userid", "start_page_id", "end_page_id", "city_id", "source", "cateId"}) {
                visit.put(name, q.param(name));
            }
            visits.add(visit);
            return StandInServer.ok(null);
        });
    }
}
