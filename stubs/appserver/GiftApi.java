// Stand-in for the app's server: the gift catalogue, and gifts and gold given to an anchor.
package appserver;

import java.util.ArrayList;

public class GiftApi {

    public static void register(final AppServer server) {
        final ServerState state = server.state;

        // getGiftList.html {userId}: every gift (GiftBean).
        server.on("getGiftList.html", param -> {
            if (!state.users.containsKey(param.getInteger("userId"))) {
                return AppServer.Reply.fail(0, "unknown user");
            }
            return AppServer.Reply.ok(new ArrayList<>(state.gifts.values()));
        });

        // userGiveGift.html {userId, coverConsumeUserId, giftId, giftNum}: the gift's gold times the
        // count goes from the giver to the anchor; -1 when the balance is short.
        server.on("userGiveGift.html", param -> {
            ServerState.Gift gift = state.gifts.get(param.getInteger("giftId"));
            if (gift == null) {
                return AppServer.Reply.fail(0, "unknown gift");
            }
            return give(state, param.getInteger("userId"), param.getInteger("coverConsumeUserId"),
                    gift.t_gift_gold * param.getIntValue("giftNum"));
        });

        // sendRedEnvelope.html {userId, coverConsumeUserId, gold}: the gold goes from the giver to
        // the anchor; -1 when the balance is short.
        server.on("sendRedEnvelope.html", param -> give(state, param.getInteger("userId"),
                param.getInteger("coverConsumeUserId"), param.getIntValue("gold")));
    }

    private static AppServer.Reply give(ServerState state, Integer giver, Integer receiver, int gold) {
        if (!state.users.containsKey(giver) || !state.users.containsKey(receiver) || gold <= 0) {
            return AppServer.Reply.fail(0, "unknown user or amount");
        }
        if (!state.give(giver, receiver, gold)) {
            return AppServer.Reply.fail(-1, "gold not enough");
        }
        return AppServer.Reply.ok(null);
    }
}
