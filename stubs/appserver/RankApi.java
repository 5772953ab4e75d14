// Stand-in for the app's server: the ranking endpoint.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankApi {

    /**
     * getRankList.html, param {"type"}: "1" ranks users by gold received, "2" by gold given,
     * highest first; rows {t_id, t_nickName, t_handImg, gold}.
     */
    public static void register(final AppServer server) {
        server.on("getRankList.html", param -> {
            String type = param.getString("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                return AppServer.Reply.fail(0, "unknown ranking type");
            }
            return AppServer.Reply.ok(rank(server.state, "1".equals(type)));
        });
    }

    private static List<JSONObject> rank(ServerState state, boolean byReceived) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (ServerState.Given g : state.given) {
            sums.merge(byReceived ? g.receiver : g.giver, g.gold, Integer::sum);
        }
        return rows(state, sums);
    }

    /** Rows {t_id, t_nickName, t_handImg, gold} of user id → gold, highest first. */
    static List<JSONObject> rows(ServerState state, Map<Integer, Integer> sums) {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : sums.entrySet()) {
            ServerState.User u = state.users.get(e.getKey());
            JSONObject row = new JSONObject();
            row.put("t_id", u.id);
            row.put("t_nickName", u.nickName);
            row.put("t_handImg", u.handImg);
            row.put("gold", e.getValue());
            rows.add(row);
        }
        rows.sort((a, b) -> b.getIntValue("gold") - a.getIntValue("gold"));
        return rows;
    }
}
