// Stand-in for the Tencent IM SDK: told of incoming messages on the main thread; returning true
// stops the messages from reaching the listeners added after it.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
