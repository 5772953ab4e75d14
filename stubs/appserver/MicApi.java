// Stand-in for the app's server: link-mic (co-host) applications and links.
package appserver;

import com.alibaba.fastjson.JSONObject;

public class MicApi {

    public static void register(final AppServer server) {
        final ServerState state = server.state;

        // apply-microphone.html {userId, anchorId}: records the user's application to a live
        // anchor; answers the anchor (LiveMicBean).
        server.on("apply-microphone.html", param -> {
            ServerState.User user = state.users.get(param.getInteger("userId"));
            ServerState.User anchor = state.users.get(param.getInteger("anchorId"));
            ServerState.Room room = anchor == null ? null : state.rooms.get(anchor.id);
            if (user == null || room == null || !room.live || user.id == anchor.id) {
                return AppServer.Reply.fail(0, "the anchor is not live");
            }
            if (state.linkOf(anchor.id) != null) {
                return AppServer.Reply.fail(0, "the anchor is already linked");
            }
            remove(state, user.id, anchor.id);
            link(state, anchor.id, user.id);
            return AppServer.Reply.ok(RoomApi.micUser(state, anchor.id, "1", room));
        });

        // suc-microphone.html {userId, anchorId}: the anchor accepts; the pair is linked (an
        // anchor's request comes over IM only, so it needs no application here).
        server.on("suc-microphone.html", param -> {
            ServerState.User user = state.users.get(param.getInteger("userId"));
            ServerState.User anchor = state.users.get(param.getInteger("anchorId"));
            if (user == null || anchor == null || user.id == anchor.id) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            if (state.linkOf(user.id) != null || state.linkOf(anchor.id) != null) {
                return AppServer.Reply.fail(0, "already linked");
            }
            remove(state, user.id, anchor.id);
            ServerState.Link l = link(state, anchor.id, user.id);
            l.linked = true;
            return AppServer.Reply.ok(RoomApi.micUser(state, user.id, l.freeStatus, state.rooms.get(anchor.id)));
        });

        // break-microphone.html {userId, anchorId}: ends the pair's link or application (both
        // sides call it, so an ended link answers success too).
        server.on("break-microphone.html", param -> {
            Integer userId = param.getInteger("userId");
            Integer anchorId = param.getInteger("anchorId");
            if (!state.users.containsKey(userId) || !state.users.containsKey(anchorId)) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            remove(state, userId, anchorId);
            return AppServer.Reply.ok(new JSONObject());
        });
    }

    /** A new application of the partner to the anchor; freeStatus "1" for an anchor partner. */
    private static ServerState.Link link(ServerState state, int anchorId, int partnerId) {
        ServerState.Link l = new ServerState.Link();
        l.anchorId = anchorId;
        l.partnerId = partnerId;
        l.freeStatus = state.users.get(partnerId).role == ServerState.ROLE_ANCHOR ? "1" : "0";
        state.links.add(l);
        return l;
    }

    private static void remove(ServerState state, int a, int b) {
        state.links.removeIf(l -> l.anchorId == a && l.partnerId == b || l.anchorId == b && l.partnerId == a);
    }
}
