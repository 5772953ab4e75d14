package com.belnetor.chaoquan.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.main.core.adapter.BigRoomTextAdapter;
import app.main.core.adapter.TopUserAdapter;
import app.main.core.util.LogUtils;
import app.main.core.util.TimeFormatUtil;
import app.main.core.util.ToastUtil;
import cn.tillusory.sdk.TiSDKManager;
import cn.tillusory.sdk.bean.TiRotation;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.wushuangtech.bean.TTTVideoFrame;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.wushuangtech.wstechapi.TTTRtcEngineEventHandler;
import com.wushuangtech.wstechapi.model.VideoCanvas;
import com.xw.repo.BubbleSeekBar;

/**
 * Live room screen; mFromType 1 takes the broadcaster path (creates the IM group, toasts on join),
 * 0 the viewer path (applies to join the group).
 */
public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    private TTTRtcEngine mTttRtcEngine;

    private BigRoomTextAdapter mTextRecyclerAdapter;

    private TIMConversation mConversation;

    private TopUserAdapter mTopUserRecyclerAdapter;

    private TIMManager mTimManager;

    private TiSDKManager mTiSDKManager;
    private Handler mPKHandler;
    private long mChatRoomId;
    private long mRoomId;
    private int mPosition;
    private int mActorId;
    private int mFromType = 0;
    private String mLiveUid = "";
    private TIMConversation mMicConversation;
    private boolean isAudience = true;
    private boolean isAnchorMicProcessing = false;
    private String mMicRoomId = "";
    private int mMyRoles = 0;
    private String freeStatus = "";
    boolean isAnchorMic = false;
    private String mApplyUid = "";
    private String mApplySendMsgUid = "";
    private String mRole = "";
    private String mPkRoomid = "";
    private boolean mIsPkEnd;
    private boolean isLianMai = false;
    private boolean isPK = false;
    /**
     * 300 * 1000 = 300000, formatted by TimeFormatUtil.formatTime on each PK tick; 300000 is
     * divisible by 3, so the first tick also calls progressPkUrl.
     */
    private int mPkTimeCount = 300 * 1000;
    /**
     * Shown through setPkWaitProgress; message 1 is re-posted every second while mPKHandler
     * exists.
     */
    private int mPkSendWaitCount = 10;

    RecyclerView mTopUserRv;
    RecyclerView mMessageRv;
    ImageView mCameraIv;
    TextView mLiveEndTv;
    ConstraintLayout mContentFl;
    ConstraintLayout mContentSmallFl;
    ViewGroup mLeftContainer;
    ViewGroup mRightContainer;
    ImageView pk_close_img;
    RelativeLayout pk_layout;
    RelativeLayout pk_layout01;
    TextView lianmai_tv;
    ImageView close_lianmai_img;
    FrameLayout lianmai_layout;
    ImageView live_lianmai_iv;
    BubbleSeekBar seekBar;


    private void initTTT() {
        mTttRtcEngine = TTTRtcEngine.create(getApplicationContext(), "YOUR_TTT_APP_ID", new TTTRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, final long uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFromType == 1) {
                            LogUtils.log("主播加入房间成功: " + uid);
                            ToastUtil.showToast(getApplicationContext(), R.string.open_success);
                            dismissLoadingDialog();
                        } else {
                            LogUtils.log("用户加入房间成功: " + uid);
                        }
                    }
                });
            }

            @Override
            public void onError(int err) {
                super.onError(err);
                if (err == 2) {
                    LogUtils.log("超时，10秒未收到服务器返回结果");
                } else if (err == 8) {
                    LogUtils.log("无法连接服务器");
                } else if (err == 3) {
                    LogUtils.log("验证码错误");
                } else if (err == 4) {
                    LogUtils.log("版本错误");
                } else if (err == 6) {
                    LogUtils.log("该直播间不存在");
                }
            }

            @Override
            public void onUserJoined(long nUserID, int nIdentity, int nPeerType) {
                super.onUserJoined(nUserID, nIdentity, nPeerType);
                // Each branch below keys on the joining user's identity together with mFromType,
                // so at most one renderer is created per call.
                LogUtils.log("用户加入: nUserId = " + nUserID + "  identity: " + nIdentity + "   elapsed: " + nPeerType+"   isAnchorMic: " + isAnchorMic+"---------"+isAudience);
                LogUtils.log("mFromType="+mFromType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nIdentity == 1 && mFromType == 0) {
                            Log.v("tags",isAnchorMicProcessing+"--------------------------------------这里是主播显示liu 的地方");
                            SurfaceView capture = mTttRtcEngine.CreateRendererView(BigHouseListActivity.this);
                            //主动创建
                            mTttRtcEngine.setupRemoteVideo(new VideoCanvas(nUserID, 160102, capture));
                            // During a mic session the anchor's video moves to the left half,
                            // leaving the right half for the co-host.
                            if (!isAnchorMicProcessing) {
                                Log.v("tags","333--------mPosition="+mPosition);
                                mContentFl.addView(capture);
                            } else {
                                setFurryCoverImgVisiber(true);
                                mLeftContainer.addView(capture);
                            }
                        } else if (nIdentity == 2 && mFromType == 1&& mRole.equals("1")) {
                            pk_layout.setVisibility(View.VISIBLE);
                            setPkBtnVisible(true);
                            setFurryCoverImgVisiber(true);
                            /**功能：主播与用户进行连麦
                             *
                             */
                            SurfaceView capture = mTttRtcEngine.CreateRendererView(BigHouseListActivity.this);

                            mTttRtcEngine.setupRemoteVideo(new VideoCanvas(nUserID, 160102, capture));
                            mTttRtcEngine.muteLocalAudioStream(false);
                            mTttRtcEngine.muteRemoteSpeaking(nUserID,false);
                                mRightContainer.addView(capture);
                            mApplyUid = nUserID + "";



                        }else if (nIdentity == 2 && mFromType == 1&& mRole.equals("0")) {
                            Log.v("tags","一个主播进入另一个主播主播间，以用户角色与主播进行连麦");
                            if(lianmai_layout.getVisibility()!=View.VISIBLE){
                                lianmai_layout.setVisibility(View.VISIBLE);
                            }
                            SurfaceView capture = mTttRtcEngine.CreateRendererView(BigHouseListActivity.this);
                            mTttRtcEngine.setupRemoteVideo(new VideoCanvas(nUserID, 160102, capture));
                            mContentSmallFl.addView(capture);
                            mApplyUid = nUserID + "";
                        }


                        Log.v("tags","identity="+nIdentity+"-------mFromType="+mFromType+"------isAnchorMicProcessing="+isAnchorMicProcessing+"-----mMicRoomId="+mMicRoomId+"------mRoomId="+mRoomId);
                        // This chain is separate from the one above but only handles identity 2
                        // with mFromType 0, which the first chain never matches. freeStatus values
                        // other than "1" and "0" show nothing.
                        if (nIdentity == 2 && mFromType == 0&&freeStatus.equals("1")) {
                            Log.v("tags","---------负播在连麦中---------这里是用户进来看的-");
                            isAudience=true;
                            if(pk_layout.getVisibility()!=View.VISIBLE){
                                pk_layout.setVisibility(View.VISIBLE);
                            }
                            // pk_layout01 stays visible only while isPK is set.
                            if(!isPK){
                                if(pk_layout01.getVisibility()==View.VISIBLE){
                                    pk_layout01.setVisibility(View.GONE);
                                }
                            }

                            if(pk_close_img.getVisibility()== View.VISIBLE){
                                pk_close_img.setVisibility(View.GONE);
                            }
                            SurfaceView capture = mTttRtcEngine.CreateRendererView(BigHouseListActivity.this);
                            //主动创建
                            mTttRtcEngine.setupRemoteVideo(new VideoCanvas(nUserID, 160102, capture));
                            mRightContainer.addView(capture);

                            mApplyUid = nUserID + "";
                            setFurryCoverImgVisiber(true);
                        }else if(nIdentity == 2 && mFromType == 0&&freeStatus.equals("0")){
                            isAudience=true;
                            Log.v("tags","----------------我在等待他们连麦，查看");
                            //关掉我在等待他们连麦
                            if(close_lianmai_img.getVisibility()==View.VISIBLE){
                                close_lianmai_img.setVisibility(View.GONE);
                            }
                            if(lianmai_layout.getVisibility()!=View.VISIBLE){
                                lianmai_layout.setVisibility(View.VISIBLE);
                            }
                            SurfaceView capture = mTttRtcEngine.CreateRendererView(BigHouseListActivity.this);
                            //主动创建
                            mTttRtcEngine.setupRemoteVideo(new VideoCanvas(nUserID, 160102, capture));
                            Log.v("tags","主播与用户连麦------------------------3");
                            mContentSmallFl.addView(capture);
                            mApplyUid = nUserID + "";
                        }

                    }
                });


            }

            @Override
            public void onUserKicked(long uid, int reason) {
                super.onUserKicked(uid, reason);
                LogUtils.log("用户端收到: onUserKicked:  uid:  " + uid);
                Log.v("tags","用户被请出房间");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLiveEndTv.setText(getString(R.string.live_end));
                        setFurryCoverImgVisiber(true);
                        mLiveEndTv.setVisibility(View.VISIBLE);
                        pk_layout.setVisibility(View.GONE);
                        lianmai_layout.setVisibility(View.GONE);
                        // The mic link is torn down only if one is active; the screen is switched
                        // to the ended state either way.
                        if (isLianMai) {//正在连麦
                            breakMicrophone(1);
                        }

                    }
                });
            }
            @Override
            public void onLocalVideoFrameCaptured(TTTVideoFrame frame) {
                super.onLocalVideoFrameCaptured(frame);
                // The beauty SDK replaces the frame's texture in place; when mTiSDKManager is null
                // the captured frame passes on untouched. stride is passed as the width.
                if (mTiSDKManager != null) {
                    frame.textureID = mTiSDKManager.renderTexture2D(frame.textureID, frame.stride, frame.height, TiRotation.CLOCKWISE_ROTATION_0, true);
                }
            }

            @Override
            public void onFirstRemoteVideoFrame(long nUserID, int width, int height, int elapsed) {
                super.onFirstRemoteVideoFrame(nUserID, width, height, elapsed);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only viewers keep the cover until the first remote frame actually
                        // arrives, so no empty renderer is shown.
                        if (mFromType == 0) {
                            setFurryCoverImgVisiber(false);
                        }
                    }
                });
            }

        });


        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // seekBarIndex 0 edits dermabrasion, any other value brightness; both values are
                // sent on every change, so the untouched one keeps its last setting.
                if(seekBarIndex==0){
                    dermabrasionValue=progressFloat;
                }else{
                    brightValue=progressFloat;
                }
                mTttRtcEngine.setBeautyFaceStatus(true, dermabrasionValue, brightValue);//磨皮，美白

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });


        // Starts from the values saved in SPUtils rather than the in-memory fields.
        mTttRtcEngine.setBeautyFaceStatus(true, SPUtils.getInstance().getFloat("dermabrasion_value"), SPUtils.getInstance().getFloat("bright_value"));//磨皮，美白
        seekBar.setProgress(dermabrasionValue);
        if (mTttRtcEngine != null) {
            mTttRtcEngine.setLogFilter(160305);
            //开启视频模式
            mTttRtcEngine.enableVideo();
            //设置通信模式
            mTttRtcEngine.setChannelProfile(1);
            mTttRtcEngine.setVideoProfile(160225, false);

            LogUtils.log("用户加入:  房间号: " + mRoomId);

            // The local microphone starts muted and the role is set before joining; audio is
            // unmuted only when a co-host joins.
            mTttRtcEngine.muteLocalAudioStream(true);
            mTttRtcEngine.setClientRole(3);
            //加入频道
            mTttRtcEngine.joinChannel("", String.valueOf(mRoomId), Integer.parseInt(getUserId()));
        }
    }

    private void initView() {
      lianmai_tv.setVisibility(View.VISIBLE);
    live_lianmai_iv.setVisibility(View.GONE);
        setFurryCoverImgVisiber(true);
        mCameraIv.setVisibility(View.GONE);


        // Joining the IM group and fetching actor info start before the adapters below are
        // created.
        joinChatRoom(String.valueOf(mChatRoomId));
        getActorInfo(getUserId(), String.valueOf(mActorId));

        mTopUserRecyclerAdapter = new TopUserAdapter(this);
        mTopUserRv.setAdapter(mTopUserRecyclerAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mTopUserRv.setLayoutManager(manager);
        mTopUserRecyclerAdapter.setOnUserClickListener(new TopUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(BigRoomUserBean userBean) {
                // The clicked user's id is read but not passed to showUserDialog.
                int t_id = userBean.t_id;
                showUserDialog();
            }
        });

        mTextRecyclerAdapter = new BigRoomTextAdapter(this);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mMessageRv.setLayoutManager(manager1);
        mMessageRv.setAdapter(mTextRecyclerAdapter);

        getGiftList();
        getSelfInfo();

        initShare();
        initMicDialog();
        initPKDialog();
        initPKAnimation();
        setLeftPKAdapter();
        setRightPKAdapter();

    }

    private void joinChatRoom(String chatRoomId) {

        if (mFromType == 1) { //主播开启创建直播间
            TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", chatRoomId);
            param.setGroupId(chatRoomId);
            TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
                @Override
                public void onError(int i, String s) {
                    // On failure only the dialog is dismissed; mConversation is still set below.
                    dismissDialog();
                    LogUtils.log("创建群失败. code: " + i + " errmsg: " + s);
                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.log("创建群成功, 群ID: " + s);
                }
            });

        } else {
            TIMGroupManager.getInstance().applyJoinGroup(chatRoomId, "some reason", new TIMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.log("申请加入群成功 success");
                }

                @Override
                public void onError(int i, String s) {
                    dismissDialog();
                    LogUtils.log("申请加入群失败 err code = " + i + ", desc = " + s);
                }
            });
        }

        // Taken right away, without waiting for the create or join callback, since both calls are
        // asynchronous.
        mConversation = mTimManager.getConversation(TIMConversationType.Group, chatRoomId);

    }


    private void nextPkTimeCountDown() {
        Log.v("tags","------------倒计时---------");
        // The next tick is scheduled one second ahead on the uptime clock; with no handler the
        // countdown stops, but the current value is still displayed.
        if (mPKHandler != null) {
            mPKHandler.sendEmptyMessageAtTime(2, SystemClock.uptimeMillis() + 1000);
        }
        setTime(TimeFormatUtil.formatTime(mPkTimeCount));
        if(mPkTimeCount%3==0){
            Log.v("tags","倒计时来啦=="+mPkTimeCount);
            progressPkUrl();
        }

    }

    private void nextSendPkWaitCountDown() {
        // The current wait count is shown first, then message 1 is queued for the next second.
        setPkWaitProgress(mPkSendWaitCount);
        if (mPKHandler != null) {
            mPKHandler.sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + 1000);
        }
    }


    /**
     * 自定义消息
     */
    private void noticeLiveUserIsPushed(String isFromAnchor) {
        // "0" sends to the chat room group; any other value takes the PK path. A null argument
        // throws here.
        if (isFromAnchor.equals("0")) {
            mMicConversation = mTimManager.getConversation(TIMConversationType.Group, mChatRoomId + "");

        } else {
            // mPkRoomid must hold a numeric string; its default "" makes Integer.parseInt throw.
            mTttRtcEngine.subscribeOtherChannel(Integer.parseInt(mPkRoomid));

            mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, mApplySendMsgUid + "");
        }
        Log.v("tags", mLiveUid + "-----uid----我已开始推流");
        CustomMessageBean customMessageBean = new CustomMessageBean();

        customMessageBean.type = "5";
        customMessageBean.t_role = isFromAnchor + "";//说发消息的人的角色
        customMessageBean.uid = getUserId();
        customMessageBean.roomid = mRoomId + "";
        // isFromAnchor is set on the message only for "1"; for other values the field is left
        // unset.
        if (isFromAnchor.equals("1")) {
            customMessageBean.isFromAnchor = isFromAnchor;
        }

        customMessageBean.desc = "我已开始推流";
        String json = JSON.toJSONString(customMessageBean);
        if (!TextUtils.isEmpty(json)) {
            TIMCustomElem elem = new TIMCustomElem();
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            elem.setData(json.getBytes());
            elem.setDesc("我已开始推流");
            sendMicMessage(elem);
        }

        // Order matters: this message goes out through mMicConversation before noticeGroupIsPushed
        // switches that field to the group conversation.
        if (isFromAnchor.equals("1")) {
            noticeGroupIsPushed(mMyRoles + "");
        }
    }

    /**
     * 通知群里的人，我已经在推流了
     */
    private void noticeGroupIsPushed(String isFromAnchor) {
        // Only role "1" announces to the group; for any other mMyRoles nothing is sent.
        if (isFromAnchor.equals("1")) {//通知群里的人
            mMicConversation = mTimManager.getConversation(TIMConversationType.Group, mChatRoomId + "");
            Log.v("tags", mLiveUid + "-----uid----我已开始推流");
            CustomMessageBean customMessageBean = new CustomMessageBean();

            customMessageBean.type = "5";
            customMessageBean.t_role = mMyRoles + "";//说发消息的人的角色
            customMessageBean.other_id = mApplyUid;
            customMessageBean.isFromAnchor = "1";
            customMessageBean.uid = getUserId();
            customMessageBean.roomid = mRoomId + "";
            customMessageBean.desc = "我已开始推流，请展示";
            String json = JSON.toJSONString(customMessageBean);
            if (!TextUtils.isEmpty(json)) {
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(json.getBytes());
                elem.setDesc("我已开始推流，请展示");
                sendMicMessage(elem);
            }

        }


    }

}
