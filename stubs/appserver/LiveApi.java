// Stand-in for the app's server: a room's life (an anchor opens and closes the live, a viewer
// quits the room).
package appserver;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMManager;

public class LiveApi {

    public static void register(final AppServer server) {
        final ServerState state = server.state;

        // openLiveTelecast.html {userId}: opens the user's room (a new one for a user who has
        // none), marks it live and opens its IM group, as the server does through the IM service;
        // answers StartBean {roomId, chatRoomId}.
        server.on("openLiveTelecast.html", param -> {
            ServerState.User user = state.users.get(param.getInteger("userId"));
            if (user == null) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            ServerState.Room room = state.rooms.get(user.id);
            if (room == null) {
                long roomId = 30000;
                long chatRoomId = 40000;
                for (ServerState.Room r : state.rooms.values()) {
                    roomId = Math.max(roomId, r.roomId);
                    chatRoomId = Math.max(chatRoomId, r.chatRoomId);
                }
                room = state.addRoom(user.id, roomId + 1, chatRoomId + 1, "");
            }
            room.live = true;
            TIMManager.getInstance().openGroup(String.valueOf(room.chatRoomId));
            JSONObject start = new JSONObject();
            start.put("roomId", room.roomId);
            start.put("chatRoomId", room.chatRoomId);
            return AppServer.Reply.ok(start);
        });

        // closeLiveTelecast.html {userId}: ends the live of the user's room.
        server.on("closeLiveTelecast.html", param -> {
            ServerState.Room room = state.rooms.get(param.getInteger("userId"));
            if (room == null || !room.live) {
                return AppServer.Reply.fail(0, "no live to close");
            }
            room.live = false;
            return AppServer.Reply.ok(null);
        });

        // userQuitBigRoom.html {userId}: the user leaves the room entered through userMixBigRoom.
        server.on("userQuitBigRoom.html", param -> {
            ServerState.User user = state.users.get(param.getInteger("userId"));
            if (user == null) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            state.leave(user.id);
            return AppServer.Reply.ok(null);
        });
    }
}
