// Stand-in for the app's server: a user's profile, cover, balance, share url and follows.
package appserver;

import com.alibaba.fastjson.JSONObject;

public class UserApi {

    public static void register(final AppServer server) {
        final ServerState state = server.state;

        // index.html {userId}: UserCenterBean.
        server.on("index.html", param -> {
            ServerState.User u = state.users.get(param.getInteger("userId"));
            if (u == null) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            JSONObject o = new JSONObject();
            o.put("handImg", u.handImg);
            o.put("nickName", u.nickName);
            return AppServer.Reply.ok(o);
        });

        // getUserCoverImg.html {userId}: CoverBean.
        server.on("getUserCoverImg.html", param -> {
            ServerState.User u = state.users.get(param.getInteger("userId"));
            if (u == null) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            JSONObject o = new JSONObject();
            o.put("t_cover_img", u.coverImg);
            o.put("t_nickName", u.nickName);
            return AppServer.Reply.ok(o);
        });

        // getQueryUserBalance.html {userId}: BalanceBean.
        server.on("getQueryUserBalance.html", param -> {
            ServerState.User u = state.users.get(param.getInteger("userId"));
            if (u == null) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            JSONObject o = new JSONObject();
            o.put("amount", u.gold);
            return AppServer.Reply.ok(o);
        });

        // getShareUrl.html {userId}: ErWeiBean, the url of the user's share page.
        server.on("getShareUrl.html", param -> {
            ServerState.User u = state.users.get(param.getInteger("userId"));
            if (u == null) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            JSONObject o = new JSONObject();
            o.put("shareUrl", "http://share.example/app/room.html?userId=" + u.id);
            return AppServer.Reply.ok(o);
        });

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
}
