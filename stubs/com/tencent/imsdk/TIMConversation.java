// Stand-in for the Tencent IM SDK: a C2C or group conversation of the signed-in user. What it
// sends is kept here; TIMManager.getSentMessages reads it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> sent = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        int error = manager.checkSend(type, peer);
        if (error != 0) {
            TIMManager.onMain(() -> callBack.onError(error, TIMManager.describe(error)));
            return;
        }
        synchronized (manager) {
            message.sender = manager.identifier;
            message.senderNickname = manager.nickName;
            message.conversation = this;
            sent.add(message);
        }
        TIMManager.onMain(() -> callBack.onSuccess(message));
    }

    /** Here the same as sendMessage: there is no offline store to leave out. */
    public void sendOnlineMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        sendMessage(message, callBack);
    }
}
