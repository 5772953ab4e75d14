// Stand-in for the app's server: the gift catalogue.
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
    }
}
