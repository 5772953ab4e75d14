package com.belnetor.chaoquan.activity;

import android.app.Dialog;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.lib.app.adapter.BigRoomTextAdapter;
import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.DialogUtil;
import core.lib.app.util.JsonUtil;
import core.lib.app.util.StringUtils;
import core.lib.app.util.ToastResUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import cn.tillusory.sdk.TiSDKManager;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.BigRoomTextBean;
import com.belnetor.chaoquan.bean.LiveMicBean;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.wushuangtech.expansion.bean.VideoCompositingLayout;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.wushuangtech.wstechapi.model.VideoCanvas;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:直播间
 */

public class BigHouseListActivity extends BaseActivity implements View.OnClickListener,TIMMessageListener {
    FrameLayout lianmai_layout;
    TextView lianmai_tv;
    ImageView live_lianmai_iv;
    ImageView pk_close_img,close_lianmai_img;
    ViewGroup mLeftContainer, mRightContainer;
    RelativeLayout pk_layout;
    /**
     * Score labels. changePkTime reads them as floats to pick the PK winner.
     */
    TextView mLeft, mRight;
    ConstraintLayout mContentFl;
    ConstraintLayout mContentSmallFl;
    private TTTRtcEngine mTttRtcEngine;
    private TiSDKManager mTiSDKManager;
    private BigRoomTextAdapter mTextRecyclerAdapter;
    //主播id
    private int mActorId;
    /**
     * 0 lets delayShow type 1 show the small link window. 1 is checked after a PK ends.
     */
    private int mFromType = 0;
    /**
     * Starts as audience. It becomes true again when a user leaves the link or the room data is
     * cleared.
     */
    private boolean isAudience = true;
    private String mApplyUid = "";
    private String mApplySendMsgUid = "";
    private String mRole = "";
    private String mPkRoomid = "";
    private Handler mPKHandler;
    //是否在连麦中
    private boolean isLianMai = false;
    private boolean isPK = false;
    private boolean mIsPkEnd;
    RecyclerView mMessageRv;
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000). changePkTime takes 1000 off per call,
     * so the end-of-PK branch runs on the 300th call.
     */
    private int mPkTimeCount = 5*60*1000;
    private boolean isReply = false;

    /**
     * 主播同意邀请
     */
    private void SuccessMicrophone() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mApplyUid);
        map.put("anchorId", mActorId + "");
        Log.v("==--",mApplyUid+"======="+mActorId);
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        PostFormBuilder postFormBuilder = (PostFormBuilder) builder.url("http:///live.example/app/suc-microphone.html");
        postFormBuilder.addParams("param", JsonUtil.toJsonParam(map));
        postFormBuilder.build().execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {

            @Override
            public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    ToastResUtil.show("" + response.m_strMessage);
                } else {
                    isLianMai = true;
                    AgreeToLianmai();
                }
            }
        });
    }

    /**
     * Only a status of 1 ends the live session. Any other reply leaves the room running.
     */
    private void actorCloseLive() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        PostFormBuilder postFormBuilder = (PostFormBuilder) builder.url("http:///live.example/app/closeLiveTelecast.html");
        postFormBuilder.addParams("param", JsonUtil.toJsonParam(map));
        postFormBuilder.build().execute(new JsonResponseCallback<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    Log.v("tags","--------------------关闭啦==22");
                    ToastResUtil.show(getApplicationContext(), R.string.have_finish_live);
                    // Kick and the microphone break happen before leaving the channel, while the
                    // engine is still set. breakMicrophone only sends a request, and its reply is
                    // handled after this method has already nulled the engine.
                    if (mTttRtcEngine != null) {
                        mTttRtcEngine.kickChannelUser(mActorId);
                        if(isLianMai){
                            breakMicrophone(1);
                        }

                        mTttRtcEngine.leaveChannel();
                        mTttRtcEngine = null;
                        Log.v("tags", "离开成功--咋不回调了");
                        sendFinishLive();
                    }else{
                        Log.v("tags","咋回事呢");
                    }
                    // Drops pending PK ticks so no countdown runs after finish.
                    if(mPKHandler != null){
                        mPKHandler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Text elements become chat rows. Custom elements are decoded as strings and handed to
     * parseCustomMessage. Other element types are ignored. A message can carry several elements,
     * and each is handled in order.
     */
    private void addNewMessage(TIMMessage timMessage) {
        for (int i = 0; i < timMessage.getElementCount(); ++i) {
            TIMElem elem = timMessage.getElement(i);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Text) {
                TIMTextElem textElem = (TIMTextElem) elem;
                BigRoomTextBean bean = new BigRoomTextBean();
                Log.v("tags",textElem.getText()+"------name="+bean.nickName+"------"+timMessage.getSenderNickname()+"------"+timMessage.getSender());
                bean.content = textElem.getText();
                bean.type = 1;
                // A sender with no nickname is shown by sender id behind a fixed prefix.
                if (StringUtils.isEmpty(timMessage.getSenderNickname())) {
                    bean.nickName = "聊友" + timMessage.getSender();
                } else {
                    bean.nickName = timMessage.getSenderNickname();
                }

                mTextRecyclerAdapter.addData(bean);
                // The list stays hidden until the first text message arrives.
                if (mMessageRv.getVisibility() != View.VISIBLE) {
                    mMessageRv.setVisibility(View.VISIBLE);
                }
                mMessageRv.scrollToPosition(mTextRecyclerAdapter.getItemCount() - 1);
            } else if (elemType == TIMElemType.Custom) {
                TIMCustomElem tiElem = (TIMCustomElem) elem;
                byte[] bytes = tiElem.getData();
                // The custom payload is decoded with the platform default charset.
                String inputData = new String(bytes);
                parseCustomMessage(inputData);
            }
        }
    }

    /**
     * 断开麦上连接
     */
    private void breakMicrophone(int type){
        Map<String, String> map = new HashMap<>();
        if(type == 1){
            map.put("userId",mApplyUid );
            map.put("anchorId", mActorId + "");
        }else{
            map.put("userId", getUserId());
            map.put("anchorId", mActorId + "");
        }

        Log.v("tags",mApplyUid+"======="+mActorId);
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        PostFormBuilder postFormBuilder = (PostFormBuilder) builder.url("http:///live.example/app/break-microphone.html");
        postFormBuilder.addParams("param", JsonUtil.toJsonParam(map));
        postFormBuilder.build().execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {

            @Override
            public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    ToastResUtil.show("" + response.m_strMessage);
                } else {
                    Log.v("tags","mrole="+mRole+"-----------连麦已断开");
                    Log.v("tags","mPkRoomid="+mPkRoomid+"-----------连麦已断开");
                    Log.v("tags","lianmai_layout="+lianmai_layout.getVisibility()+"-----------连麦已断开");
                    if(type == 1){
                        //主播关闭连麦--结束了
                        if(mRole.equals("1") && lianmai_layout.getVisibility() == View.GONE){
                            if(!StringUtils.isEmpty(mTttRtcEngine)){
                                mTttRtcEngine.unSubscribeOtherChannel(Integer.parseInt(mPkRoomid));
                            }

                            Log.v("tags","已经关闭主播与主播连麦===============");
                            delayShow(getUserId(),0);
                            if(isPK){
                                onLinkMicPkClose(0);
                            }
                        }else if(lianmai_layout.getVisibility() == View.VISIBLE){
                            Log.v("tags","---------mApplySendMsgUid="+mApplySendMsgUid);
                            // mApplySendMsgUid is checked only for emptiness. It must also parse
                            // as an int, or parseInt throws.
                            if(!StringUtils.isEmpty(mApplySendMsgUid) && !StringUtils.isEmpty(mTttRtcEngine)){
                                mTttRtcEngine.muteRemoteVideoStream(Integer.parseInt(mApplySendMsgUid), true);
                                mTttRtcEngine.muteRemoteAudioStream(Integer.parseInt(mApplySendMsgUid),true);
                                Log.v("tags","主播结束连麦----");
                            }
                        }

                        finishLianMai(1);
                    }else if(type == 2){
                        // User side: stops capture and publishing, turns the speaker off and
                        // returns the user to audience.
                        if(!StringUtils.isEmpty(mTttRtcEngine)){
                            Log.v("tags", "ttttttttttttttt===================用户关麦");
                            mTttRtcEngine.enableLocalVideo(true);
                            mTttRtcEngine.stopAudioPlayAndRecord(true);
                            mTttRtcEngine.disableVideo();
                            mTttRtcEngine.stopRtmpPublish();
                            // 当前房间停止采集视频
                            mTttRtcEngine.stopPreview();
                            // 当前房间停止采集音频
                            mTttRtcEngine.stopAudioRecording();
                            mTttRtcEngine.setEnableSpeakerphone(false);
                            isAudience = true;
                            finishLianMai(2);
                        }
                    }

                    mContentSmallFl.removeAllViews();
                    lianmai_layout.setVisibility(View.GONE);
                    //结束连麦
                    Log.v("tags", "----------结束连麦");
                    isLianMai = false;
                    setPkBtnVisible(false);
                }
            }
        });
    }

    /**
     * Builds the mixing layout with one region for the current user: the left third of the frame
     * (width 1/3 ≈ 0.333) at full height. A user id of 0 or less gives an empty array. A
     * non-numeric id makes parseLong throw.
     */
    private VideoCompositingLayout.Region[] buildMicRemoteLayoutLocation() {
        List<VideoCompositingLayout.Region> regions = new ArrayList<>();
        if(Long.parseLong(getUserId()) > 0){
            VideoCompositingLayout.Region region1 = new VideoCompositingLayout.Region();
            region1.mUserID = Long.parseLong(getUserId());
            region1.x = 0;
            region1.y = 0;
            region1.width = (double) ((double) 1 / (double) 3);
            region1.height = 1;
            // 同一层级--表示在同一个层级，一左一右--或者说几个人一起，只要不同重复就成
            region1.zOrder = 1;
            regions.add(region1);
        }

        VideoCompositingLayout.Region[] regsArray = new VideoCompositingLayout.Region[regions
                .size()];
        for (int i = 0; i < regions.size(); i++) {
            regsArray[i] = regions.get(i);
        }
        return regsArray;
    }

    /**
     * Same id rule as buildMicRemoteLayoutLocation. The single region starts at (1, 1) with a size
     * of 1 × 1.
     */
    private VideoCompositingLayout.Region[] buildRemoteLayoutLocation() {

        List<VideoCompositingLayout.Region> regions = new ArrayList<>();
        if(Long.parseLong(getUserId()) > 0){
            VideoCompositingLayout.Region region1 = new VideoCompositingLayout.Region();
            region1.mUserID = Long.parseLong(getUserId());
            region1.x = 1;
            region1.y = 1;
            region1.width = 1;
            region1.height = 1;
            // 同一层级--表示在同一个层级，一左一右--或者说几个人一起，只要不同重复就成
            region1.zOrder = 1;
            regions.add(region1);
        }

        VideoCompositingLayout.Region[] regsArray = new VideoCompositingLayout.Region[regions
                .size()];
        for (int i = 0; i < regions.size(); i++) {
            regsArray[i] = regions.get(i);
        }
        return regsArray;
    }

    /**
     * One countdown tick. While time is left it schedules the next tick and keeps the PK button
     * hidden. At zero it picks the winner from the two score labels: the actor id if the left
     * score is higher, mApplyUid if the right is higher, and "0" for a draw. Both labels must hold
     * text that parses as a float, or parseFloat throws.
     */
    private void changePkTime() {
        mPkTimeCount -= 1000;
        if (mPkTimeCount > 0) {
            nextPkTimeCountDown();
            setPkBtnVisible(false);
        } else {
            if (Float.parseFloat(mLeft.getText().toString()) > Float.parseFloat(mRight.getText().toString())) {
                //自己赢
                onLinkMicPkEnd(mActorId + "");
            } else if (Float.parseFloat(mLeft.getText().toString()) < Float.parseFloat(mRight.getText().toString())) {
                //连麦的人赢了
                onLinkMicPkEnd("" + mApplyUid);
            } else {
                //平局
                onLinkMicPkEnd("0");
            }
            // This is checked only after onLinkMicPkEnd has been called, so the PK close follows
            // the result report.
            if (mIsPkEnd) {
                onLinkMicPkClose(1);
                if( mFromType == 1){
                    setPkBtnVisible(false);
                }
            }

        }
    }

    /**
     * 清除房间相关数据
     */
    private void clearRoomData() {
        if (mTttRtcEngine != null) {
            mTttRtcEngine.leaveChannel();
            mTttRtcEngine = null;
        }
        if (lianmai_layout.getVisibility() == View.VISIBLE) {
            lianmai_layout.setVisibility(View.GONE);
        }

        if (pk_layout.getVisibility() == View.VISIBLE) {
            pk_layout.setVisibility(View.GONE);
        }
        lianmai_tv.setVisibility(View.VISIBLE);
        live_lianmai_iv.setVisibility(View.GONE);
        isLianMai = false;
        isPK = false;
        isReply = true;
        isAudience = true;
        onLinkMicPkClose(0);

    }

    /**
     * Nothing happens unless the dialog is confirmed. On confirm it sends the user-side break
     * (type 2).
     */
    private void closeLianMai(String type) {
        DialogUtil.showConfirmDialog(mContext, "确定退出连麦？", new DialogUtil.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                Log.v("tags", "===用户关闭连麦===");
                breakMicrophone(2);
            }
        });
    }

    /**
     * 延迟显示本地视频窗口，type 决定放入哪个布局
     * @param userId
     */
    private void delayShow(String userId,int type) {
        Log.v("tags", "-----用户端显示自己的小窗口");
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SurfaceView localSurface = TTTRtcEngine.CreateRendererView(BigHouseListActivity.this);
                if(mTttRtcEngine != null){
                    mTttRtcEngine.setupLocalVideo(new VideoCanvas(Integer.parseInt(userId), 160102, localSurface), getRequestedOrientation());
                }

                if(type == 0){
                    Log.v("tags","-----黑屏了--不知道怎么回事");
                    setFurryCoverImgVisiber(false);
                    if(lianmai_layout.getVisibility() == View.VISIBLE){
                        lianmai_layout.setVisibility(View.GONE);
                    }
                    if(pk_layout.getVisibility() == View.VISIBLE){
                        pk_layout.setVisibility(View.GONE);
                    }
                    mContentFl.addView(localSurface);
                    isReply = true;
                }else if(type == 1){
                    if( mFromType == 0 ) {
                        lianmai_layout.setVisibility(View.VISIBLE);
                        close_lianmai_img.setVisibility(View.VISIBLE);
                        Log.v("tags","主播与用户连麦------------------------1");
                        mContentSmallFl.addView(localSurface);
                    }
                    if( !isAudience ) {
                        Log.e("tags", "@@@@@@@@@@@@@@@@@111");
                        setScrollFrozen(true);
                    }
                }else if(type == 2){
                    setFurryCoverImgVisiber(true);
                    pk_layout.setVisibility(View.VISIBLE);
                    mLeftContainer.addView(localSurface);
                }


                localSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                        if (mTiSDKManager != null) {
                            mTiSDKManager.destroy();
                        }
                    }
                });
            }
        }, 10);
    }

    /**
     * Shows a remote stream after a 10 ms post. type 1 is anchor PK: the peer goes on the right
     * and a local view on the left. type 2 is the link small window. type 3 and type 4 are a
     * viewer seeing the right and left PK streams.
     */
    private void delayUserView(long peerId,int type) {
        Log.v("tags",type+"=type-----主播端显示小窗口");
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SurfaceView remoteSurface = TTTRtcEngine.CreateRendererView(BigHouseListActivity.this);
                if(!StringUtils.isEmpty(mTttRtcEngine)){
                    mTttRtcEngine.setupRemoteVideo(new VideoCanvas(peerId, 160102, remoteSurface));
                }
                if(type == 1){
                    pk_layout.setVisibility(View.VISIBLE);
                    setFurryCoverImgVisiber(true);
                    mTttRtcEngine.muteLocalAudioStream(false);
                    mTttRtcEngine.muteRemoteSpeaking(peerId,false);
                    mRightContainer.addView(remoteSurface);
                    // The left-side view here is set up with peerId, not the current user's id.
                    delayShow(peerId+"",2);
                }else if(type == 2){
                    if( isAudience ) {
                        close_lianmai_img.setVisibility(View.GONE);
                    }
                    // Draws this surface above the full-screen video surface, which would
                    // otherwise cover it.
                    remoteSurface.setZOrderMediaOverlay(true);
                    Log.v("tags","主播与用户连麦-----------------------2");
                    mContentSmallFl.addView(remoteSurface);
                }else if(type == 3){
                    Log.v("tags","---------用户查看负播流-------3");
                    if(pk_close_img.getVisibility() != View.VISIBLE){
                        pk_close_img.setVisibility(View.GONE);
                    }
                    if(pk_layout.getVisibility() != View.VISIBLE){
                        pk_layout.setVisibility(View.VISIBLE);
                    }
                    remoteSurface.setZOrderMediaOverlay(true);
                    mRightContainer.addView(remoteSurface);
                }else if(type == 4){
                    Log.v("tags","---------用户查看主播流-------4");
                    if(pk_layout.getVisibility() != View.VISIBLE){
                        pk_layout.setVisibility(View.VISIBLE);
                    }
                    if(pk_close_img.getVisibility() != View.VISIBLE){
                        pk_close_img.setVisibility(View.GONE);
                    }
                    setFurryCoverImgVisiber(true);
                    remoteSurface.setZOrderMediaOverlay(true);
                    mLeftContainer.addView(remoteSurface);
                }

                remoteSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                        if (mTiSDKManager != null) {
                            mTiSDKManager.destroy();
                        }
                    }
                });
            }
        }, 10);

    }


}
