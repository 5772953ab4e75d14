// Stand-in for the Tencent IM SDK: a small in-memory IM service for this device. The signed-in
// user creates, joins and quits groups (TIMGroupManager) and sends through TIMConversation;
// sending to a group the user is not in fails. Answers and incoming messages come on the main
// thread; incoming ones go to the listeners in the order they were added until one returns true.
//
// The other side (the start, a test, a check) uses:
//   login(identifier, nickName)   who this device is signed in as: the sender and group member
//   openGroup(groupId)            a group opened elsewhere, e.g. by the room's anchor
//   pushGroupMessage(groupId, sender, nickName, elems...)  a message from another member; it
//                                 reaches this device only if its user is in the group
//   pushC2CMessage(sender, nickName, elems...)  a one-to-one message to the signed-in user
//                                 (both pushes answer whether the message was delivered)
//   getSentMessages(type, peer)   what this device sent in that conversation, oldest first
//   reset()                       forget the login, groups, conversations and listeners
// Error codes: 1 not signed in, 2 no such group, 3 not a member of the group, 4 group exists.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 1;
    static final int ERR_NO_GROUP = 2;
    static final int ERR_NOT_MEMBER = 3;
    static final int ERR_GROUP_EXISTS = 4;

    private static final TIMManager INSTANCE = new TIMManager();

    String identifier;
    String nickName;
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    // ---- the other side ----

    public synchronized void login(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public synchronized void openGroup(String groupId) {
        if (!groups.containsKey(groupId)) {
            groups.put(groupId, new HashSet<String>());
        }
    }

    public boolean pushGroupMessage(String groupId, String sender, String senderNickname,
                                    TIMElem... elems) {
        synchronized (this) {
            Set<String> members = groups.get(groupId);
            if (identifier == null || members == null || !members.contains(identifier)) {
                return false;
            }
        }
        deliver(getConversation(TIMConversationType.Group, groupId), sender, senderNickname, elems);
        return true;
    }

    public boolean pushC2CMessage(String sender, String senderNickname, TIMElem... elems) {
        synchronized (this) {
            if (identifier == null) {
                return false;
            }
        }
        deliver(getConversation(TIMConversationType.C2C, sender), sender, senderNickname, elems);
        return true;
    }

    public synchronized List<TIMMessage> getSentMessages(TIMConversationType type, String peer) {
        return new ArrayList<>(getConversation(type, peer).sent);
    }

    public synchronized void reset() {
        identifier = null;
        nickName = null;
        groups.clear();
        conversations.clear();
        listeners.clear();
    }

    // ---- the service ----

    private void deliver(TIMConversation conversation, String sender, String senderNickname,
                         TIMElem[] elems) {
        TIMMessage message = new TIMMessage();
        for (TIMElem elem : elems) {
            message.addElement(elem);
        }
        message.sender = sender;
        message.senderNickname = senderNickname;
        message.conversation = conversation;
        List<TIMMessage> messages = Collections.singletonList(message);
        onMain(() -> {
            List<TIMMessageListener> current;
            synchronized (this) {
                current = new ArrayList<>(listeners);
            }
            for (TIMMessageListener listener : current) {
                if (listener.onNewMessages(messages)) {
                    break;
                }
            }
        });
    }

    /** Answers 0 when the signed-in user may send in this conversation, else an error code. */
    synchronized int checkSend(TIMConversationType type, String peer) {
        if (identifier == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (type == TIMConversationType.Group) {
            Set<String> members = groups.get(peer);
            if (members == null) {
                return ERR_NO_GROUP;
            }
            if (!members.contains(identifier)) {
                return ERR_NOT_MEMBER;
            }
        }
        return 0;
    }

    /** Creates (create true) or joins the group as the signed-in user; 0 or an error code. */
    synchronized int enterGroup(String groupId, boolean create) {
        if (identifier == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (create == groups.containsKey(groupId)) {
            return create ? ERR_GROUP_EXISTS : ERR_NO_GROUP;
        }
        openGroup(groupId);
        groups.get(groupId).add(identifier);
        return 0;
    }

    synchronized int quitGroup(String groupId) {
        if (identifier == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Set<String> members = groups.get(groupId);
        if (members == null) {
            return ERR_NO_GROUP;
        }
        return members.remove(identifier) ? 0 : ERR_NOT_MEMBER;
    }

    static String describe(int code) {
        switch (code) {
            case ERR_NOT_LOGGED_IN:
                return "not signed in";
            case ERR_NO_GROUP:
                return "no such group";
            case ERR_NOT_MEMBER:
                return "not a member of the group";
            default:
                return "group already exists";
        }
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
