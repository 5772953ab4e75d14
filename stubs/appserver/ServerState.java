// Stand-in for the app's server: its data, in memory (users, gift catalogue, gold given).
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain public data; endpoints read and change it while holding this object's lock.
 */
public class ServerState {
    public static final int ROLE_VIEWER = 0;
    public static final int ROLE_ANCHOR = 1;

    public static class User {
        public int id;
        public String nickName;
        public String handImg;
        public int role;
        /** gold balance */
        public int gold;
        public String idCard;
    }

    public static class Gift {
        public int t_gift_id;
        public String t_gift_name;
        public int t_gift_gold;
        public String t_gift_still_url;
        public String t_gift_gif_url;
    }

    /** One gift or gold given. */
    public static class Given {
        public int giver;
        public int receiver;
        public int gold;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final List<Given> given = new ArrayList<>();

    /** Two anchors, three viewers, three gifts and a few gifts given. */
    public static ServerState seeded() {
        ServerState s = new ServerState();
        s.addUser(10001, "Lily", ROLE_ANCHOR, 0);
        s.addUser(10002, "Max", ROLE_ANCHOR, 0);
        s.addUser(20001, "Tom", ROLE_VIEWER, 5000);
        s.addUser(20002, "Ann", ROLE_VIEWER, 8000);
        s.addUser(20003, "Ben", ROLE_VIEWER, 100);
        s.addGift(1, "Rose", 10);
        s.addGift(2, "Car", 520);
        s.addGift(3, "Rocket", 1314);
        s.give(20001, 10001, 1314);
        s.give(20002, 10001, 520);
        s.give(20002, 10002, 1314);
        s.give(20003, 10002, 10);
        return s;
    }

    public User addUser(int id, String nickName, int role, int gold) {
        User u = new User();
        u.id = id;
        u.nickName = nickName;
        u.handImg = "http://img.example/head/" + id + ".png";
        u.role = role;
        u.gold = gold;
        u.idCard = String.valueOf(id);
        users.put(id, u);
        return u;
    }

    public Gift addGift(int id, String name, int gold) {
        Gift g = new Gift();
        g.t_gift_id = id;
        g.t_gift_name = name;
        g.t_gift_gold = gold;
        g.t_gift_still_url = "http://img.example/gift/" + id + ".png";
        g.t_gift_gif_url = "http://img.example/gift/" + id + ".svga";
        gifts.put(id, g);
        return g;
    }

    /** Moves gold from the giver's balance into the log; false when the balance is short. */
    public boolean give(int giver, int receiver, int gold) {
        User from = users.get(giver);
        if (from.gold < gold) {
            return false;
        }
        from.gold -= gold;
        Given g = new Given();
        g.giver = giver;
        g.receiver = receiver;
        g.gold = gold;
        given.add(g);
        return true;
    }
}
