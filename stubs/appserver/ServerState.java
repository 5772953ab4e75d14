// Stand-in for the app's server: its data, in memory (users, gift catalogue, gold given, rooms,
// follows, link-mic and PK pairs).
package appserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plain public data; endpoints read and change it while holding this object's lock.
 */
public class ServerState {
    public static final int ROLE_VIEWER = 0;
    public static final int ROLE_ANCHOR = 1;
    /** How long a PK lasts. */
    public static final long PK_MILLIS = 5 * 60 * 1000;

    public static class User {
        public int id;
        public String nickName;
        public String handImg;
        public int role;
        /** gold balance */
        public int gold;
        public String idCard;
        public String coverImg;
    }

    /** An anchor's room. */
    public static class Room {
        public int anchorId;
        public long roomId;
        public long chatRoomId;
        public boolean live;
        /** the room's notice */
        public String warning;
        /** ids of the users watching now */
        public final Set<Integer> viewers = new LinkedHashSet<>();
    }

    /** A link-mic: an anchor and a partner, freeStatus "0" a viewer co-hosting, "1" another anchor. */
    public static class Link {
        public int anchorId;
        public int partnerId;
        public String freeStatus;
        /** false while applied for, true once accepted */
        public boolean linked;
    }

    /** A PK between two anchors: anchorId invited userId. */
    public static class Pk {
        public int anchorId;
        public int userId;
        /** when it began (ms); 0 while only invited */
        public long startTime;
        /** gold given to each side since the PK began, per giver */
        public final Map<Integer, Integer> anchorGivers = new LinkedHashMap<>();
        public final Map<Integer, Integer> userGivers = new LinkedHashMap<>();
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
    /** anchor id → room */
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** follower id → ids of the users followed */
    public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
    public final List<Link> links = new ArrayList<>();
    public final List<Pk> pks = new ArrayList<>();

    /**
     * Two anchors with live rooms, three viewers (Tom and Ben in Lily's room), three gifts, a few
     * gifts given and follows.
     */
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
        s.addRoom(10001, 30001, 40001, "Welcome to Lily's room: songs every night.").live = true;
        s.addRoom(10002, 30002, 40002, "Max plays guitar; be kind in the chat.").live = true;
        s.enter(20001, 10001);
        s.enter(20003, 10001);
        s.follow(20001, 10001);
        s.follow(20002, 10002);
        s.follow(20003, 10001);
        s.follow(20003, 10002);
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
        u.coverImg = "http://img.example/cover/" + id + ".png";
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

    public Room addRoom(int anchorId, long roomId, long chatRoomId, String warning) {
        Room r = new Room();
        r.anchorId = anchorId;
        r.roomId = roomId;
        r.chatRoomId = chatRoomId;
        r.warning = warning;
        rooms.put(anchorId, r);
        return r;
    }

    /** Puts the user into the anchor's room (an anchor doesn't watch its own), out of any other. */
    public void enter(int userId, int anchorId) {
        leave(userId);
        if (userId != anchorId) {
            rooms.get(anchorId).viewers.add(userId);
        }
    }

    public void leave(int userId) {
        for (Room r : rooms.values()) {
            r.viewers.remove(userId);
        }
    }

    public void follow(int userId, int followedId) {
        follows.computeIfAbsent(userId, k -> new HashSet<>()).add(followedId);
    }

    public boolean isFollowing(int userId, int followedId) {
        return follows.containsKey(userId) && follows.get(userId).contains(followedId);
    }

    public int followers(int userId) {
        int n = 0;
        for (Set<Integer> followed : follows.values()) {
            n += followed.contains(userId) ? 1 : 0;
        }
        return n;
    }

    /** The accepted link-mic the user is in, or null. */
    public Link linkOf(int userId) {
        for (Link l : links) {
            if (l.linked && (l.anchorId == userId || l.partnerId == userId)) {
                return l;
            }
        }
        return null;
    }

    /** The running PK (begun, not past PK_MILLIS) the anchor is in, or null. */
    public Pk pkOf(int anchorId) {
        for (Pk p : pks) {
            if (p.startTime > 0 && System.currentTimeMillis() < p.startTime + PK_MILLIS
                    && (p.anchorId == anchorId || p.userId == anchorId)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Moves gold from the giver's balance into the log (and into the receiver's side of a running
     * PK); false when the balance is short.
     */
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
        Pk pk = pkOf(receiver);
        if (pk != null) {
            (pk.anchorId == receiver ? pk.anchorGivers : pk.userGivers).merge(giver, gold, Integer::sum);
        }
        return true;
    }
}
