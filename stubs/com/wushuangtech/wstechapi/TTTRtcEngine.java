// Stand-in for the wushuangtech RTC engine: no media flows here. The engine keeps the state that
// the other side reads (channel, role, beauty values, camera, publisher, remote canvases), answers
// joinChannel with onJoinChannelSuccess on the main thread, and its renderer views are plain
// SurfaceViews. Calls about media, devices and encoding (mutes, subscriptions, compositing, local
// video, log filter, profiles, dual stream, audio devices, preview) have nothing to act on.
//
// The other side (the start, a test, a check) reads that state through the getters below and
// raises the media server's events on the engine's handler, on the calling thread:
//   raiseUserJoined(uid, identity, peerType), raiseUserKicked(uid, reason),
//   raiseFirstRemoteVideoFrame(uid, width, height).
package com.wushuangtech.wstechapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.wushuangtech.expansion.bean.VideoCompositingLayout;
import com.wushuangtech.wstechapi.model.PublisherConfiguration;
import com.wushuangtech.wstechapi.model.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

public class TTTRtcEngine {
    private static TTTRtcEngine sInstance;

    private final TTTRtcEngineEventHandler handler;
    private String channel;
    private long joinTime;
    private int clientRole;
    private float dermabrasion;
    private float bright;
    private boolean frontCamera = true;
    private PublisherConfiguration publisher;
    private final Map<Long, VideoCanvas> remoteCanvases = new HashMap<>();

    private TTTRtcEngine(TTTRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** A new engine with this handler; it becomes the one getInstance answers. */
    public static synchronized TTTRtcEngine create(Context context, String appId,
                                                   TTTRtcEngineEventHandler handler) {
        sInstance = new TTTRtcEngine(handler);
        return sInstance;
    }

    public static synchronized TTTRtcEngine getInstance() {
        return sInstance;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void joinChannel(String token, String channelName, long uid) {
        this.channel = channelName;
        joinTime = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).post(
                () -> handler.onJoinChannelSuccess(channelName, uid, elapsed()));
    }

    /** Leaving drops the channel and its remote views. */
    public void leaveChannel() {
        channel = null;
        remoteCanvases.clear();
    }

    /** Removing a user is the media server's work; it tells that user's own engine. */
    public void kickChannelUser(long uid) {
    }

    public void setClientRole(int role) {
        clientRole = role;
    }

    public void muteLocalAudioStream(boolean mute) {
    }

    public void muteRemoteAudioStream(long uid, boolean mute) {
    }

    public void muteRemoteSpeaking(long uid, boolean mute) {
    }

    public void muteRemoteVideoStream(long uid, boolean mute) {
    }

    public void subscribeOtherChannel(long channelId) {
    }

    public void unSubscribeOtherChannel(long channelId) {
    }

    public void setBeautyFaceStatus(boolean on, float dermabrasion, float bright) {
        this.dermabrasion = dermabrasion;
        this.bright = bright;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void configPublisher(PublisherConfiguration config) {
        publisher = config;
    }

    /** Stops publishing: the engine has no publisher any more. */
    public void stopRtmpPublish() {
        publisher = null;
    }

    public void setVideoCompositingLayout(VideoCompositingLayout layout) {
    }

    public void setupLocalVideo(VideoCanvas canvas, int orientation) {
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.getUid(), canvas);
    }

    public void setLogFilter(int filter) {
    }

    public void setChannelProfile(int profile) {
    }

    public void setVideoProfile(int profile, boolean swapWidthAndHeight) {
    }

    public void enableVideo() {
    }

    public void disableVideo() {
    }

    public void enableLocalVideo(boolean enabled) {
    }

    public void enableDualStreamMode(boolean enabled) {
    }

    public void stopPreview() {
    }

    public void stopAudioRecording() {
    }

    public void stopAudioPlayAndRecord(boolean stop) {
    }

    public void setEnableSpeakerphone(boolean enabled) {
    }

    // ---- the other side ----

    public void raiseUserJoined(long uid, int identity, int peerType) {
        handler.onUserJoined(uid, identity, peerType);
    }

    public void raiseUserKicked(long uid, int reason) {
        handler.onUserKicked(uid, reason);
    }

    public void raiseFirstRemoteVideoFrame(long uid, int width, int height) {
        handler.onFirstRemoteVideoFrame(uid, width, height, elapsed());
    }

    public String getChannel() {
        return channel;
    }

    public int getClientRole() {
        return clientRole;
    }

    public float getDermabrasion() {
        return dermabrasion;
    }

    public float getBright() {
        return bright;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public PublisherConfiguration getPublisherConfiguration() {
        return publisher;
    }

    public VideoCanvas getRemoteCanvas(long uid) {
        return remoteCanvases.get(uid);
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinTime);
    }
}
