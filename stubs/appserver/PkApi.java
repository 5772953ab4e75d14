// Stand-in for the app's server: PK battles between two live anchors.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkApi {

    public static void register(final AppServer server) {
        final ServerState state = server.state;

        // apply-pk.html {anchorId, userId}: anchorId invites userId; both live, neither in a PK.
        server.on("apply-pk.html", param -> {
            ServerState.Room from = state.rooms.get(param.getInteger("anchorId"));
            ServerState.Room to = state.rooms.get(param.getInteger("userId"));
            if (from == null || to == null || from == to || !from.live || !to.live) {
                return AppServer.Reply.fail(0, "both anchors must be live");
            }
            if (state.pkOf(from.anchorId) != null || state.pkOf(to.anchorId) != null) {
                return AppServer.Reply.fail(0, "already in a PK");
            }
            remove(state, from.anchorId, to.anchorId);
            ServerState.Pk pk = new ServerState.Pk();
            pk.anchorId = from.anchorId;
            pk.userId = to.anchorId;
            state.pks.add(pk);
            return AppServer.Reply.ok(RoomApi.micUser(state, to.anchorId, "1", to));
        });

        // agree-pk.html {anchorId, userId}: userId accepts anchorId's invitation; the PK begins.
        server.on("agree-pk.html", param -> {
            int anchorId = param.getIntValue("anchorId");
            int userId = param.getIntValue("userId");
            for (ServerState.Pk pk : state.pks) {
                if (pk.anchorId == anchorId && pk.userId == userId && pk.startTime == 0) {
                    pk.startTime = System.currentTimeMillis();
                    return AppServer.Reply.ok(RoomApi.micUser(state, anchorId, "1", state.rooms.get(anchorId)));
                }
            }
            return AppServer.Reply.fail(0, "no PK invitation");
        });

        // break-pk.html {anchorId, userId}: ends the pair's PK or invitation (every side calls it).
        server.on("break-pk.html", param -> {
            Integer anchorId = param.getInteger("anchorId");
            Integer userId = param.getInteger("userId");
            if (!state.users.containsKey(anchorId) || !state.users.containsKey(userId)) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            remove(state, anchorId, userId);
            return AppServer.Reply.ok(new JSONObject());
        });

        // progress-pk.html {anchorId, userId}: the running PK of the two, seen with anchorId's side
        // first (ProgressPkBean): gold given to each side since it began, the time left (ms, whole
        // seconds), both heads and names, and each side's top three givers.
        server.on("progress-pk.html", param -> {
            ServerState.User anchor = state.users.get(param.getInteger("anchorId"));
            ServerState.User user = state.users.get(param.getInteger("userId"));
            ServerState.Pk pk = anchor == null ? null : state.pkOf(anchor.id);
            if (user == null || pk == null || pk.anchorId != user.id && pk.userId != user.id) {
                return AppServer.Reply.fail(0, "no PK running");
            }
            Map<Integer, Integer> anchorSide = pk.anchorId == anchor.id ? pk.anchorGivers : pk.userGivers;
            Map<Integer, Integer> userSide = pk.anchorId == anchor.id ? pk.userGivers : pk.anchorGivers;
            long left = pk.startTime + ServerState.PK_MILLIS - System.currentTimeMillis();
            JSONObject o = new JSONObject();
            o.put("anchorId", String.valueOf(anchor.id));
            o.put("userId", user.id);
            o.put("anchorGold", String.valueOf(sum(anchorSide)));
            o.put("userGold", String.valueOf(sum(userSide)));
            o.put("remainingTime", String.valueOf(left / 1000 * 1000));
            o.put("anchorHeadImage", anchor.handImg);
            o.put("anchorNickName", anchor.nickName);
            o.put("userHeadImage", user.handImg);
            o.put("userNickName", user.nickName);
            o.put("anchorTop", top(state, anchorSide));
            o.put("userTop", top(state, userSide));
            return AppServer.Reply.ok(o);
        });
    }

    private static int sum(Map<Integer, Integer> givers) {
        int sum = 0;
        for (int gold : givers.values()) {
            sum += gold;
        }
        return sum;
    }

    /** The three biggest givers, most first: {t_user_id, t_handImg} (PKUserMsgBean). */
    private static List<JSONObject> top(ServerState state, Map<Integer, Integer> givers) {
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject row : RankApi.rows(state, givers)) {
            if (top.size() < 3) {
                JSONObject o = new JSONObject();
                o.put("t_user_id", row.getString("t_id"));
                o.put("t_handImg", row.getString("t_handImg"));
                top.add(o);
            }
        }
        return top;
    }

    private static void remove(ServerState state, int a, int b) {
        state.pks.removeIf(p -> p.anchorId == a && p.userId == b || p.anchorId == b && p.userId == a);
    }
}
