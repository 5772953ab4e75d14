// Stand-in for the wushuangtech RTC engine: no media flows here. The engine keeps the state it
// is given (channel, uid, role, mutes, subscribed channels, beauty values, camera, publisher,
// compositing layout, local and remote canvases), answers joinChannel with onJoinChannelSuccess
// on the main thread, and its renderer views are plain SurfaceViews. Calls about devices and
// encoding (log filter, profiles, dual stream, local video, audio devices, preview) have nothing
// to act on.
//
// The other side (the start, a test, a check) reads that state through the getters below and
// raises the media server's events on the engine's handler, on the calling thread:
//   raiseUserJoined(uid, identity, peerType), raiseUserKicked(uid, reason),
//   raiseFirstRemoteVideoFrame(uid, width, height), raiseError(err).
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TTTRtcEngine {
    private static TTTRtcEngine sInstance;

    private final TTTRtcEngineEventHandler handler;
    private String channel;
    private long uid;
    private long joinTime;
    private int clientRole;
    private boolean localAudioMuted;
    private final Set<Long> remoteAudioMuted = new HashSet<>();
    private final Set<Long> remoteVideoMuted = new HashSet<>();
    private final Set<Long> subscribedChannels = new HashSet<>();
    private boolean beautyOn;
    private float dermabrasion;
    private float bright;
    private boolean frontCamera = true;
    private PublisherConfiguration publisher;
    private VideoCompositingLayout compositingLayout;
    private VideoCanvas localCanvas;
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
        this.uid = uid;
        joinTime = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).post(
                () -> handler.onJoinChannelSuccess(channelName, uid, elapsed()));
    }

    /** Leaving drops the channel, its remote views, mutes and subscriptions. */
    public void leaveChannel() {
        channel = null;
        uid = 0;
        remoteCanvases.clear();
        remoteAudioMuted.clear();
        remoteVideoMuted.clear();
        subscribedChannels.clear();
    }

    /** Removing a user is the media server's work; it tells that user's own engine. */
    public void kickChannelUser(long uid) {
    }

    public void setClientRole(int role) {
        clientRole = role;
    }

    public void muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteRemoteAudioStream(long uid, boolean mute) {
        if (mute) {
            remoteAudioMuted.add(uid);
        } else {
            remoteAudioMuted.remove(uid);
        }
    }

    /** The same as muteRemoteAudioStream here. */
    public void muteRemoteSpeaking(long uid, boolean mute) {
        muteRemoteAudioStream(uid, mute);
    }

    public void muteRemoteVideoStream(long uid, boolean mute) {
        if (mute) {
            remoteVideoMuted.add(uid);
        } else {
            remoteVideoMuted.remove(uid);
        }
    }

    public void subscribeOtherChannel(long channelId) {
        subscribedChannels.add(channelId);
    }

    public void unSubscribeOtherChannel(long channelId) {
        subscribedChannels.remove(channelId);
    }

    public void setBeautyFaceStatus(boolean on, float dermabrasion, float bright) {
        beautyOn = on;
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
        compositingLayout = layout;
    }

    public void setupLocalVideo(VideoCanvas canvas, int orientation) {
        localCanvas = canvas;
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

    public void raiseError(int err) {
        handler.onError(err);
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
