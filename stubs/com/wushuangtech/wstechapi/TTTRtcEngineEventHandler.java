// Stand-in for the wushuangtech RTC SDK: the engine's events; each does nothing unless overridden.
package com.wushuangtech.wstechapi;

import com.wushuangtech.bean.TTTVideoFrame;

public abstract class TTTRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, long uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onUserJoined(long nUserID, int nIdentity, int nPeerType) {
    }

    public void onUserKicked(long uid, int reason) {
    }

    public void onLocalVideoFrameCaptured(TTTVideoFrame frame) {
    }

    public void onFirstRemoteVideoFrame(long nUserID, int width, int height, int elapsed) {
    }
}
