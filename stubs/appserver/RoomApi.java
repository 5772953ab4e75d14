// Stand-in for the app's server: the live rooms (entering one, the rooms live now, contributors).
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomApi {

    public static void register(final AppServer server) {
        final ServerState state = server.state;

        // userMixBigRoom.html {userId, anchorId}: the user enters the anchor's room; answers the
        // room's info (BigRoomInfoBean).
        server.on("userMixBigRoom.html", param -> {
            ServerState.User user = state.users.get(param.getInteger("userId"));
            ServerState.User anchor = state.users.get(param.getInteger("anchorId"));
            ServerState.Room room = anchor == null ? null : state.rooms.get(anchor.id);
            if (user == null || room == null) {
                return AppServer.Reply.fail(0, "unknown user or room");
            }
            state.enter(user.id, anchor.id);
            JSONObject info = new JSONObject();
            info.put("t_handImg", anchor.handImg);
            info.put("t_nickName", anchor.nickName);
            info.put("idCard", anchor.idCard);
            info.put("followNumber", state.followers(anchor.id));
            info.put("isFollow", state.isFollowing(user.id, anchor.id) ? 1 : 0);
            info.put("viewer", room.viewers.size());
            List<JSONObject> top = contributors(state, anchor.id);
            info.put("devoteList", top.subList(0, Math.min(3, top.size())));
            info.put("warning", room.warning);
            info.put("isDebut", room.live ? 1 : 0);
            ServerState.Link link = state.linkOf(anchor.id);
            info.put("unionStatus", link == null ? "0" : "1");
            if (link != null) {
                int partner = link.anchorId == anchor.id ? link.partnerId : link.anchorId;
                info.put("unionUserInfo", micUser(state, partner, link.freeStatus, room));
            }
            ServerState.Pk pk = state.pkOf(anchor.id);
            info.put("pkStatus", pk == null ? "0" : "1");
            if (pk != null) {
                int opponent = pk.anchorId == anchor.id ? pk.userId : pk.anchorId;
                info.put("pkUserInfo", micUser(state, opponent, "1", room));
            }
            return AppServer.Reply.ok(info);
        });

        // getLiveList.html {userId}: the rooms live now (LiveBean).
        server.on("getLiveList.html", param -> {
            List<JSONObject> list = new ArrayList<>();
            for (ServerState.Room r : state.rooms.values()) {
                if (r.live) {
                    ServerState.User anchor = state.users.get(r.anchorId);
                    JSONObject live = new JSONObject();
                    live.put("t_room_id", r.roomId);
                    live.put("t_user_id", r.anchorId);
                    live.put("t_chat_room_id", r.chatRoomId);
                    live.put("t_nickName", anchor.nickName);
                    live.put("t_cover_img", anchor.coverImg);
                    list.add(live);
                }
            }
            return AppServer.Reply.ok(list);
        });

        // getBigContributionList.html {anchorId}: everyone who gave to the anchor, most first.
        server.on("getBigContributionList.html", param -> {
            ServerState.User anchor = state.users.get(param.getInteger("anchorId"));
            if (anchor == null) {
                return AppServer.Reply.fail(0, "unknown anchor");
            }
            return AppServer.Reply.ok(contributors(state, anchor.id));
        });
    }

    /** Rows {t_id, t_nickName, t_handImg, gold} of the givers to the anchor, most first. */
    static List<JSONObject> contributors(ServerState state, int anchorId) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (ServerState.Given g : state.given) {
            if (g.receiver == anchorId) {
                sums.merge(g.giver, g.gold, Integer::sum);
            }
        }
        return RankApi.rows(state, sums);
    }

    /**
     * A link-mic / PK partner (LiveMicBean); its roomId is the partner's own room, or the room the
     * link is in for a viewer.
     */
    static JSONObject micUser(ServerState state, int userId, String freeStatus, ServerState.Room room) {
        ServerState.User u = state.users.get(userId);
        ServerState.Room own = state.rooms.get(userId);
        JSONObject mic = new JSONObject();
        mic.put("userId", String.valueOf(u.id));
        mic.put("idCard", u.idCard);
        mic.put("roomId", String.valueOf(own != null ? own.roomId : room.roomId));
        mic.put("freeStatus", freeStatus);
        mic.put("nickName", u.nickName);
        mic.put("headImage", u.handImg);
        return mic;
    }
}
