package com.belnetor.chaoquan.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.o.a.a.b.c_2;
import c.o.a.a.b.d_2;
import com.live.app.adapter.PkAdapter;
import com.live.app.http.JsonResponseCallback;
import com.live.app.util.JsonUtil;
import com.live.app.util.StringUtils;
import com.live.app.util.ToastResUtil;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.PKUserMsgBean;
import com.belnetor.chaoquan.bean.ProgressPkBean;
import com.belnetor.chaoquan.dialog.LiveLinkMicListDialogFragment;
import com.belnetor.chaoquan.view.ProgressTextView2;
import com.tencent.imsdk.TIMMessageListener;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live room screen that reacts to clicks and to incoming IM messages. Custom and mic messages are
 * routed by their string type code, and PK and link-mic state lives in the flags below.
 */
public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {
    /**
     * Starting value for the onSendPkWait countdown.
     */
    private int mPkSendWaitCount = 10;

    /**
     * Must be set before the first onApplyPkWait tick; a tick that takes it below zero dismisses
     * the popup.
     */
    private int mPkWaitCount;

    private TTTRtcEngine mTttRtcEngine;

    private Handler mPKHandler;
    ConstraintLayout mContentSmallFl;// 连麦容器

    TextView mLeft, mRight;
    private PkAdapter mLeftPKAdapter;
    private PkAdapter mRightPKAdapter;
    ImageView pk_result01_img, pk_result02_img;

    private PopupWindow mPkPopWindow;
    RelativeLayout pk_layout, pk_layout01;
    LinearLayout pk_level_layout;
    private int mFromType = 0;
    private boolean isAudience = true;
    private boolean isAnchorMicProcessing = false;
    private int mActorId;
    boolean isAnchorMic = false;
    /**
     * Also sent by progressPkUrl as the other party of the PK.
     */
    private String mApplyUid = "";
    /**
     * Parsed with Integer.parseInt when non-empty, so it must hold a numeric uid.
     */
    private String mApplySendMsgUid = "";
    private String mRole = "";
    /**
     * Parsed as an int for subscribeOtherChannel on mic type "5".
     */
    private String mPkRoomid = "";
    TextView mLiveEndTv;
    private boolean isLianMai = false;
    /**
     * Decides which side of the PK this room is on. Mic type "13" sets it and type "14" clears it.
     * progressPkUrl reads it to order the ids and the scores.
     */
    private boolean isMySlefApply = false;
    private boolean isReply = false;

    TextView beautyTv;
    FrameLayout lianmai_layout;

    private ProgressTextView2 mLinkMicWaitProgress;

    /**
     * One tick of the apply-wait countdown, driven by message 0 on mPKHandler one second apart.
     * Because of the pre-decrement, a count of 10 shows 9 down to 0, and the eleventh tick
     * dismisses the popup. If the progress view or the handler is null, no further tick is
     * scheduled and the popup stays.
     */
    private void onApplyPkWait() {
        if (--mPkWaitCount >= 0) {
            if (mLinkMicWaitProgress != null) {
                mLinkMicWaitProgress.setProgress(mPkWaitCount);
                if (mPKHandler != null)
                    mPKHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + 1000);
            }
        } else {
            if (mPkPopWindow != null) mPkPopWindow.dismiss();
        }
    }

    /**
     * One tick of the send-wait countdown. The test is > 0, so starting from 10, nine ticks
     * continue and the tenth resets the PK view: wait view hidden, both scores zeroed, result
     * images and pk_layout01 hidden.
     */
    private void onSendPkWait() {
        Log.v("tags", "@@@@@@@@@@@@@@@@@@@@@@@@------------------------" + mPkSendWaitCount);
        if (--mPkSendWaitCount > 0) {
            nextSendPkWaitCountDown();
        } else {
            hideSendPkWait();
            mLeft.setText("0");
            mRight.setText("0");

            pk_result01_img.setVisibility(View.GONE);
            pk_result02_img.setVisibility(View.GONE);
            // Only mFromType 1 gets the PK button back.
            if (mFromType == 1) {
                setPkBtnVisible(true);
            }
            if (pk_layout01 != null)
                pk_layout01.setVisibility(View.GONE);
        }
    }

    /**
     * Every view here routes to onClick on this activity. beautyTv is a field rather than a
     * lookup, so it must already be bound when this runs.
     */
    private void onclickViewData() {
        findViewById(R.id.live_close_iv).setOnClickListener(this);
        findViewById(R.id.total_number_tv).setOnClickListener(this);
        findViewById(R.id.head_iv).setOnClickListener(this);
        findViewById(R.id.qq_iv).setOnClickListener(this);
        findViewById(R.id.we_chat_iv).setOnClickListener(this);
        findViewById(R.id.we_circle_iv).setOnClickListener(this);
        findViewById(R.id.qzone_iv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.camera_iv).setOnClickListener(this);
        findViewById(R.id.input_tv).setOnClickListener(this);
        findViewById(R.id.gift_iv).setOnClickListener(this);
        findViewById(R.id.deal_one_tv).setOnClickListener(this);
        findViewById(R.id.connect_tv).setOnClickListener(this);
        findViewById(R.id.living_layout_fl).setOnClickListener(this);
        findViewById(R.id.pk_close_img).setOnClickListener(this);
        findViewById(R.id.iv_dermabrasion).setOnClickListener(this);
        findViewById(R.id.iv_bright).setOnClickListener(this);
        findViewById(R.id.lianmai_tv).setOnClickListener(this);
        findViewById(R.id.live_msg_iv).setOnClickListener(this);
        findViewById(R.id.live_pk_iv).setOnClickListener(this);
        findViewById(R.id.close_lianmai_img).setOnClickListener(this);
        findViewById(R.id.live_lianmai_iv).setOnClickListener(this);
        findViewById(R.id.focus_tv).setOnClickListener(this);
        beautyTv.setOnClickListener(this);
    }

    /**
     * A new dialog is created on each call, with the actor id passed as a string.
     */
    private void openLinkMicAnchorWindow() {
        LiveLinkMicListDialogFragment liveLinkMicListDialogFragment = new LiveLinkMicListDialogFragment();
        liveLinkMicListDialogFragment.setActorId(mActorId + "");
        liveLinkMicListDialogFragment.show(getSupportFragmentManager(), "LiveLinkMicListDialogFragment");
    }

    /**
     * Handles group custom messages by type code. A null type, a bad payload or any exception from
     * a handler ends in the catch and only prints a stack trace.
     */
    private void parseCustomMessage(String customMessage) {
        try {
            CustomMessageBean data = c.a.a.a_2.a(customMessage, CustomMessageBean.class);
            if (data != null) {
                Log.v("tags", "======json=" + customMessage);
                if (data.type.equals("5")) {
                    AcceptMicData(data, "group");
                } else if (data.type.equals("15")) {
                    RefreshPKUL(data);
                } else if (data.type.equals("6")) {
                    isAnchorMicProcessing = false;
                    isAnchorMic = false;
                    Log.v("tags", mFromType + "====观众关闭连麦=========================" + data.t_role);
                    // Viewers (mFromType 0 with role "0" or "1") drop the current engine, build a
                    // fresh one with initTTT, and close any PK state.
                    if ((data.t_role.equals("1") && mFromType == 0) || (data.t_role.equals("0") && mFromType == 0)) {
                        isAudience = true;
                        Log.v("tags", "进这里的是观众或者是主播以用户角色的观众");
                        // The channel is left and the reference cleared before initTTT, so initTTT
                        // starts from a null engine.
                        if (mTttRtcEngine != null) {
                            mTttRtcEngine.leaveChannel();
                            mTttRtcEngine = null;
                        }
                        initTTT();
                        onLinkMicPkClose(0);
                        // Clears every pending handler message, so no countdown keeps ticking
                        // against the closed PK view.
                        if (mPKHandler != null)
                            mPKHandler.removeCallbacksAndMessages(null);
                        Log.e("tags","@@@@@@@@@@@@@@@@@222");
                        setScrollFrozen(false);
                    } else if (data.t_role.equals("0") && mFromType == 1) {
                        Log.v("tags", mApplySendMsgUid + "------2--------------关闭框");
                        if (!StringUtils.isEmpty(mApplySendMsgUid)) {
                            mTttRtcEngine.muteRemoteVideoStream(Integer.parseInt(mApplySendMsgUid), true);// 停止接收指定远端用户的视频流。
                            mTttRtcEngine.muteRemoteAudioStream(Integer.parseInt(mApplySendMsgUid), true);// 静音/取消静音指定的远端音频流。
                            Log.v("tags", "主播结束连麦----");
                            finishLianMai(1);
                        }
                    }

                    Log.v("tags", "3--------------关闭框");
                    // Runs for every type "6" message, whichever branch above ran.
                    mContentSmallFl.removeAllViews();
                    lianmai_layout.setVisibility(View.GONE);
                    isReply = true;
                } else if (data.type.equals("7")) {//结束直播
                    // The view changes go through runOnUiThread so they run on the main thread.
                    // setScrollFrozen below runs on the calling thread and may run before this
                    // block when the message arrives off the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLiveEndTv.setText(getString(R.string.live_end));
                            setFurryCoverImgVisiber(true);
                            mLiveEndTv.setVisibility(View.VISIBLE);
                            pk_layout.setVisibility(View.GONE);
                            lianmai_layout.setVisibility(View.GONE);
                            // Only a host in an active link-mic breaks it when the live ends.
                            if (isLianMai && !isAudience) {
                                breakMicrophone(1);
                            }
                        }
                    });
                    Log.e("tags","@@@@@@@@@@@@@@@@@222");
                    setScrollFrozen(false);
                } else {
                    Log.v("tags", data.type + "===========================@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@===================================================================================");

                    // Type "0" is shown as gold, whatever name it carried.
                    if (data.type.equals("0")) data.gift_name = getResources().getString(R.string.gold);
                    Log.v("tags", "----------111");

                    // Without a gif url, neither the gif nor the gift animation is shown.
                    if (!StringUtils.isEmpty(data.gift_gif_url)) {
                        Log.v("tags", "0000000000");
                        startGif(data.gift_gif_url);
                        showGiftAnim(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one-to-one mic and PK messages by type code. Every handled type marks this user as
     * no longer an audience, and unknown types are ignored.
     */
    private void parseMicMessage(String customMessage) {
        Log.v("tags", customMessage + "----------json");
        try {
            CustomMessageBean data = c.a.a.a_2.a(customMessage, CustomMessageBean.class);
            if (data != null) {

                if (data.type.equals("2")) {
                    isAudience = false;
                    showMicApplyDialog(data);
                } else if (data.type.equals("3")) {//拒绝连麦回复

                    isReply = true;
                    isAudience = false;
                    ToastResUtil.show("对方拒绝连麦申请");

                } else if (data.type.equals("4")) {//同意连麦回复

                    ToastResUtil.show("对方接受连麦申请");

                    // This user's own id becomes mApplyUid and the role becomes "1" before
                    // SendStream runs.
                    mApplyUid = getUserId_2();
                    mRole = "1";
                    isLianMai = true;
                    isAudience = false;

                    SendStream();
                } else if (data.type.equals("5")) {//连麦开始
                    isAudience = false;
                    Log.v("tags", mPkRoomid + "======json=" + customMessage);
                    // The other room is subscribed before AcceptMicData runs. mPkRoomid has to be
                    // numeric here.
                    mTttRtcEngine.subscribeOtherChannel(Integer.parseInt(mPkRoomid));
                    AcceptMicData(data, "c2c");
                } else if (data.type.equals("6")) {//主播挂断
                    isAudience = false;
                    Log.v("tags", mPkRoomid + "=====主播挂断=json=" + customMessage);
                    breakMicrophone(1);
                } else if (data.type.equals("11")) {
                    isAudience = false;
                    setPKApplyDialog();
                } else if (data.type.equals("12")) {//拒绝PK回复
                    isReply = true;
                    isAudience = false;
                    ToastResUtil.show("对方拒绝PK申请");
                } else if (data.type.equals("13")) {//同意PK回复
                    isAudience = false;
                    ToastResUtil.show("对方已接受Pk申请");
                    // Must be set before showPkMessage, because progressPkUrl reads it to pick
                    // anchorId and userId.
                    isMySlefApply = true;
                    Log.v("tags", "13-------------------------------");
                    showPkMessage(data, "1");
                } else if (data.type.equals("14")) {

                    isAudience = false;
                    // False here makes progressPkUrl send the peer as anchorId and this actor as
                    // userId.
                    isMySlefApply = false;
                    Log.v("tags", "14-------------------------------");
                    showPkMessage(data, "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches PK progress. When isMySlefApply is set, this room's actor goes out as anchorId and
     * mApplyUid as userId; otherwise the two swap. For example, mActorId 100 and mApplyUid "200"
     * give anchorId 100 and userId 200 on the applying side, and the reverse on the receiving
     * side.
     */
    private void progressPkUrl() {
        Map<String, String> map = new HashMap<>();
        if (isMySlefApply) {
            map.put("anchorId", mActorId + "");
            map.put("userId", mApplyUid + "");
            Log.v("tags", "申请者=" + mActorId + "===========呗申请者=" + mApplyUid);
        } else {
            map.put("anchorId", mApplyUid + "");
            map.put("userId", mActorId + "");
            Log.v("tags", "申请者=" + mApplyUid + "===========呗申请者=" + mActorId);
        }
        c_2 requestBuilder = c.o.a.a.a_2.e();
        requestBuilder.a("http:///live.example/app/progress-pk.html");
        d_2 postBuilder = (d_2) requestBuilder;
        postBuilder.b("param", JsonUtil.toJson(map));
        postBuilder
                .a()
                .b(new JsonResponseCallback<BaseResponse<ProgressPkBean>>() {
                    @Override
                    public void onResponse(BaseResponse<ProgressPkBean> response, int requestId) {
                        // The first gold passed to onEnterRoomPk is always this room's side:
                        // anchorGold when this side applied, userGold otherwise. The gold and time
                        // fields must be numeric strings, or parsing throws inside this callback.
                        if (null != response && response.m_istatus == 1) {
                            ProgressPkBean data = response.m_object;
                            if (isMySlefApply)
                                onEnterRoomPk(Float.parseFloat(data.anchorGold), Float.parseFloat(data.userGold), Integer.parseInt(data.remainingTime));
                            else
                                onEnterRoomPk(Float.parseFloat(data.userGold), Float.parseFloat(data.anchorGold), Integer.parseInt(data.remainingTime));
                            getPkUserMsg(data);

                            // Empty placeholder entries fill the ranking up to three slots
                            PKUserMsgBean userMsgBean = new PKUserMsgBean();
                            userMsgBean.t_handImg = "";
                            userMsgBean.t_handImg_bg = R.mipmap.icon_main_list_head_3;
                            userMsgBean.t_handImg_nomal = R.mipmap.icon_main_list_head;
                            PKUserMsgBean userMsgBean01 = new PKUserMsgBean();
                            userMsgBean01.t_handImg = "";
                            userMsgBean01.t_handImg_bg = R.mipmap.icon_main_list_head_2;
                            userMsgBean01.t_handImg_nomal = R.mipmap.icon_main_list_head;
                            PKUserMsgBean userMsgBean02 = new PKUserMsgBean();
                            userMsgBean02.t_handImg = "";
                            userMsgBean02.t_handImg_nomal = R.mipmap.icon_main_list_head;
                            userMsgBean02.t_handImg_bg = R.mipmap.icon_main_list_head_1;


                            // Left lists run from rank 3 to rank 1, and right lists run from rank
                            // 1 to rank 3. With one ranked user, the left list is [head_3
                            // placeholder, head_2 placeholder, user] and the right list is [user,
                            // head_2 placeholder, head_3 placeholder].
                            pk_level_layout.setVisibility(View.VISIBLE);

                            // When the response's userId matches this actor, userTop fills the
                            // left column and anchorTop the right; otherwise the two sides swap.
                            if (data.userId.equals(mActorId)) {
                                if (!StringUtils.isEmpty(data.userTop) && data.userTop.size() > 0) {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    if (data.userTop.size() == 1) {
                                        lists.add(userMsgBean);
                                        lists.add(userMsgBean01);
                                        data.userTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                    } else if (data.userTop.size() == 2) {
                                        lists.add(userMsgBean);
                                        data.userTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.userTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                    } else {
                                        data.userTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.userTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                        data.userTop.get(2).t_handImg_bg = R.mipmap.icon_main_list_head_3;
                                    }
                                    // Added in reverse so the first-ranked entry ends up last in
                                    // the left list, after any placeholders.
                                    for (int i = data.userTop.size() - 1; i >= 0; i--) {
                                        lists.add(data.userTop.get(i));
                                    }
                                    if (mLeftPKAdapter != null) {
                                        mLeftPKAdapter.setData(lists);
                                    }
                                } else {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    lists.add(userMsgBean);
                                    lists.add(userMsgBean01);
                                    lists.add(userMsgBean02);
                                    if (mLeftPKAdapter != null) {
                                        mLeftPKAdapter.setData(lists);
                                    }
                                }

                                if (!StringUtils.isEmpty(data.anchorTop) && data.anchorTop.size() > 0) {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    if (data.anchorTop.size() == 1) {
                                        data.anchorTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                    } else if (data.anchorTop.size() == 2) {
                                        data.anchorTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.anchorTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                    } else {
                                        data.anchorTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.anchorTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                        data.anchorTop.get(2).t_handImg_bg = R.mipmap.icon_main_list_head_3;
                                    }
                                    // The right column keeps server order and pads after it with
                                    // the head_2 placeholder, then the head_3 one.
                                    lists.addAll(data.anchorTop);
                                    if (data.anchorTop.size() == 1) {
                                        lists.add(userMsgBean01);
                                        lists.add(userMsgBean);
                                    } else if (data.anchorTop.size() == 2) {
                                        lists.add(userMsgBean);
                                    }
                                    if (mRightPKAdapter != null) {
                                        mRightPKAdapter.setData(lists);
                                    }
                                } else {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    lists.add(userMsgBean02);
                                    lists.add(userMsgBean01);
                                    lists.add(userMsgBean);
                                    if (mRightPKAdapter != null) {
                                        mRightPKAdapter.setData(lists);
                                    }
                                }
                            } else {
                                if (!StringUtils.isEmpty(data.anchorTop) && data.anchorTop.size() > 0) {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    if (data.anchorTop.size() == 1) {
                                        lists.add(userMsgBean);
                                        lists.add(userMsgBean01);
                                        data.anchorTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                    } else if (data.anchorTop.size() == 2) {
                                        lists.add(userMsgBean);
                                        data.anchorTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.anchorTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                    } else {
                                        data.anchorTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.anchorTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                        data.anchorTop.get(2).t_handImg_bg = R.mipmap.icon_main_list_head_3;
                                    }
                                    for (int i = data.anchorTop.size() - 1; i >= 0; i--) {
                                        lists.add(data.anchorTop.get(i));
                                    }
                                    if (mLeftPKAdapter != null) {
                                        mLeftPKAdapter.setData(lists);
                                    }

                                } else {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    lists.add(userMsgBean);
                                    lists.add(userMsgBean01);
                                    lists.add(userMsgBean02);
                                    if (mLeftPKAdapter != null) {
                                        mLeftPKAdapter.setData(lists);
                                    }

                                }

                                if (!StringUtils.isEmpty(data.userTop) && data.userTop.size() > 0) {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    if (data.userTop.size() == 1) {
                                        data.userTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                    } else if (data.userTop.size() == 2) {
                                        data.userTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.userTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                    } else {
                                        data.userTop.get(0).t_handImg_bg = R.mipmap.icon_main_list_head_1;
                                        data.userTop.get(1).t_handImg_bg = R.mipmap.icon_main_list_head_2;
                                        data.userTop.get(2).t_handImg_bg = R.mipmap.icon_main_list_head_3;
                                    }
                                    lists.addAll(data.userTop);
                                    if (data.userTop.size() == 1) {
                                        lists.add(userMsgBean01);
                                        lists.add(userMsgBean);
                                    } else if (data.userTop.size() == 2) {
                                        lists.add(userMsgBean);
                                    }
                                    if (mRightPKAdapter != null) {
                                        mRightPKAdapter.setData(lists);
                                    }

                                } else {
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    lists.add(userMsgBean02);
                                    lists.add(userMsgBean01);
                                    lists.add(userMsgBean);
                                    if (mRightPKAdapter != null) {
                                        mRightPKAdapter.setData(lists);
                                    }
                                }
                            }
                        } else if (mPKHandler != null)
                            mPKHandler.removeMessages(2);
                    }
                });
    }
}
