// Stand-in for the app's server: a user's profile, cover, balance, share url and follows.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.function.BiConsumer;

public class UserApi {

    public static void register(final AppServer server) {
        final ServerState state = server.state;

        // index.html {userId}: UserCenterBean.
        onUser(server, "index.html", (u, o) -> {
            o.put("handImg", u.handImg);
            o.put("nickName", u.nickName);
        });

        // getUserCoverImg.html {userId}: CoverBean.
        onUser(server, "getUserCoverImg.html", (u, o) -> {
            o.put("t_cover_img", u.coverImg);
            o.put("t_nickName", u.nickName);
        });

        // getQueryUserBalance.html {userId}: BalanceBean.
        onUser(server, "getQueryUserBalance.html", (u, o) -> o.put("amount", u.gold));

        // getShareUrl.html {userId}: ErWeiBean, the url of the user's share page.
        onUser(server, "getShareUrl.html",
                (u, o) -> o.put("shareUrl", "http://share.example/app/room.html?userId=" + u.id));

        // saveFollow.html {userId, coverFollowUserId}: the user follows the other; the message
        // holds the app's success word.
        server.on("saveFollow.html", param -> {
            Integer userId = param.getInteger("userId");
            Integer followedId = param.getInteger("coverFollowUserId");
            if (!state.users.containsKey(userId) || !state.users.containsKey(followedId)) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            state.follow(userId, followedId);
            return new AppServer.Reply(1, "关注成功", null);
        });
    }

    /** An endpoint {userId} answering an object filled from that user; an unknown user fails. */
    private static void onUser(AppServer server, String name, BiConsumer<ServerState.User, JSONObject> fill) {
        server.on(name, param -> {
            ServerState.User u = server.state.users.get(param.getInteger("userId"));
            if (u == null) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            JSONObject o = new JSONObject();
            fill.accept(u, o);
            return AppServer.Reply.ok(o);
        });
    }
}
