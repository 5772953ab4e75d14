package com.belnetor.chaoquan.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import lib.app.common.adapter.BigRoomTextAdapter;
import lib.app.common.callback.JsonResponseCallback;
import lib.app.common.util.ClickUtil;
import lib.app.common.util.JsonUtil;
import lib.app.common.util.LogUtils;
import lib.app.common.util.ToastResUtil;
import lib.json.core.GsonUtil;
import lib.net.http.core.HttpUtils;
import lib.net.http.core.builder.BaseRequestBuilder;
import lib.net.http.core.builder.PostRequestBuilder;
import network.HttpCall;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.BigRoomInfoBean;
import com.belnetor.chaoquan.bean.BigRoomTextBean;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.StartBean;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wushuangtech.expansion.bean.VideoCompositingLayout;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.wushuangtech.wstechapi.model.PublisherConfiguration;
import com.xw.repo.BubbleSeekBar;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Live room screen used both by an anchor who opens a stream (mFromType 1) and by viewers. It
 * handles all clicks and receives IM messages itself.
 */
public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    private TTTRtcEngine mTttRtcEngine;
    TextView mTotalNumberTv;//直播间总人数;
    ImageView gift_iv;
    ImageView mResultImageView;
    LinearLayout live_start_pk_layout;
    RelativeLayout user_pk_msg_layout;
    ImageView close_lianmai_img;
    ImageView pk_close_img;
    ImageView ivDermabrasion;
    ImageView ivBright;
    //我的美颜
    BubbleSeekBar seekBar;
    LinearLayout llBeauty;
    LinearLayout time_layout;
    private PopupWindow mPkPopWindow;
    private PopupWindow mLinkMicPopWindow;
    private HashSet<DialogFragment> mDialogFragmentSet;
    private ValueAnimator mEndAnimator1;
    private ValueAnimator mEndAnimator3;
    private ScaleAnimation mEndAnim2;
    private BigRoomTextAdapter mTextRecyclerAdapter;
    SVGAImageView mGifSv;
    private int mFromType = 0;//1 主播开始直播

    //是否显示PK弹框
    private boolean mIsApplyPKDialogShow;
    private String mSelfNickName = "";
    private String mSelfHeadUrl = "";
    private int mActorId;
    private long mChatRoomId;
    private boolean isAudience = true;
    private String mApplyUid = "";
    private String mRole = "";
    private String mPkRoomid = "";
    private boolean isLianMai = false;
    private boolean isPK = false;
    RecyclerView mMessageRv;
    BigRoomInfoBean<BigRoomUserBean> mRoomInfoBean = null;
    //是否显示连麦弹框
    private boolean mIsApplyDialogShow;
    private TIMConversation mMicConversation;
    private boolean isReply = false;
    private long mRoomId;
    private TIMManager mTimManager;
    private boolean isFirstGift = true;
    private Dialog mGiftDialog = null;
    private View mMainContentView;

    /**
     * Asks the server to open the room. The user id is sent as JSON in a single "param" field. On
     * success it joins the IM group, pushes RTMP and joins the RTC channel, then reloads room
     * info. Every failure path dismisses the loading dialog shown by the start_live_tv click.
     */
    private void startLive() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", getUserId_2());
        BaseRequestBuilder requestBuilder = HttpUtils.post();
        requestBuilder.url("http:///api.example/app/openLiveTelecast.html");
        PostRequestBuilder postRequest = (PostRequestBuilder) requestBuilder;
        postRequest.addParams("param", JsonUtil.toJson(paramsMap));
        postRequest.build().execute(new JsonResponseCallback<BaseResponse<StartBean>>() {

            @Override
            public void onResponse(BaseResponse<StartBean> response, int id) {
                if (null != response) {
                    if (response.m_istatus == 1) {
                        StartBean startBean = response.m_object;
                        // A zero or negative room or chat id is treated as a failed open and
                        // returns with no toast.
                        if (startBean.roomId <= 0 || startBean.chatRoomId <= 0) {
                            dismissLoadingDialog();
                            return;
                        }

                        // Both ids are kept because userExitRoom later quits the IM group by
                        // mChatRoomId.
                        mChatRoomId = startBean.chatRoomId;
                        mRoomId = startBean.roomId;

                        //进入群聊
                        joinChatRoom(String.valueOf(mChatRoomId));
                        //开始推流
                        String pushUrl = "rtmp://" + "stream.example/" + getUserId_2() + "/" + startBean.roomId;
                        LogUtils.log("推流地址: " + pushUrl);
                        PublisherConfiguration config = null;
                        config = new PublisherConfiguration();
                        config.setPushUrl(pushUrl);
                        mTttRtcEngine.configPublisher(config);
                        // The channel name is the room id. The user id must be a decimal int
                        // string, or Integer.parseInt throws NumberFormatException.
                        mTttRtcEngine.joinChannel("", String.valueOf(startBean.roomId), Integer.parseInt(getUserId_2()));

                        VideoCompositingLayout layout = new VideoCompositingLayout();
                        layout.regions = buildRemoteLayoutLocation();
                        TTTRtcEngine.getInstance().setVideoCompositingLayout(layout);


                        //刷新房间信息
                        getActorInfo(getUserId_2(), getUserId_2());
                        // The gift button is hidden once this user is the one streaming.
                        gift_iv.setVisibility(View.GONE);
                    } else {
                        String msg = response.m_strMessage;
                        if (!TextUtils.isEmpty(msg)) {
                            ToastResUtil.showToast(getApplicationContext(), msg);
                        } else {
                            ToastResUtil.showToast(getApplicationContext(), R.string.open_fail);
                        }
                        dismissLoadingDialog();
                    }
                } else {
                    ToastResUtil.showToast(getApplicationContext(), R.string.open_fail);
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(HttpCall call, Exception e, int id) {
                super.onError(call, e, id);
                ToastResUtil.showToast(getApplicationContext(), R.string.open_fail);
                dismissLoadingDialog();
            }
        });
    }

    private void stopLive() {
        userExitRoom();
    }

    /**
     * Tells the server this user left, then tears down RTC and IM. Nothing past the request runs
     * unless the reply has status 1.
     */
    private void userExitRoom() {
        showDialog();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", getUserId_2());
        BaseRequestBuilder requestBuilder = HttpUtils.post();
        requestBuilder.url("http:///api.example/app/userQuitBigRoom.html");
        PostRequestBuilder postRequest = (PostRequestBuilder) requestBuilder;
        postRequest.addParams("param", JsonUtil.toJson(paramsMap));
        postRequest.build().execute(new JsonResponseCallback<BaseResponse>() {


            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        // breakMicrophone(2) is called first only when this user is the link-mic
                        // applicant and the link is live.
                        if (TextUtils.equals(getUserId_2(), mApplyUid) && isLianMai) {
                            breakMicrophone(2);
                        }
                        // While linked, leaving the channel waits 800 ms, so the channel stays
                        // joined for that time after breakMicrophone(2).
                        if (isLianMai) {
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    dismissDialog();

                                    if (mTttRtcEngine != null) {
                                        mTttRtcEngine.leaveChannel();
                                        // Nulling the engine turns the later null-checked calls
                                        // (camera switch, close, beenShutDown) into no-ops.
                                        mTttRtcEngine = null;
                                    }
                                }
                            }, 800);
                        } else {
                            dismissDialog();

                            if (mTttRtcEngine != null) {
                                mTttRtcEngine.leaveChannel();
                                mTttRtcEngine = null;
                            }
                        }
                        // The quit result is only logged. finish() below runs at once and does not
                        // wait for it or for the delayed leave.
                        TIMGroupManager.getInstance().quitGroup(String.valueOf(mChatRoomId), new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtils.log("退出群失败: code " + i + " desc: " + s);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtils.log("退出群成功");
                            }
                        });
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Maps the outcome of a QQ share to a toast.
     */
    class ShareCallbackListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastResUtil.showToast(getApplicationContext(), R.string.share_cancel);
        }

        @Override
        public void onComplete(Object o) {
            ToastResUtil.showToast(getApplicationContext(), R.string.share_success);
        }

        @Override
        public void onError(UiError uiError) {
            ToastResUtil.showToast(getApplicationContext(), R.string.share_fail);
        }
    }

    /**
     * A null or empty url does nothing. Parse failures are ignored, and a malformed URL is only
     * printed.
     */
    private void startGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            SVGAParser parser = new SVGAParser(this);
            try {
                parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        mGifSv.setImageDrawable(drawable);
                        mGifSv.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once mMainContentView is set, lookups search only inside it, so views outside that tree are
     * not found.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        if (mMainContentView != null) {
            return mMainContentView.findViewById(id);
        }
        return super.findViewById(id);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_big_house_list_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        showDialog();
        initHouseView();
    }

    /**
     * finish() runs only if the engine was still held, so a second shutdown after teardown does
     * nothing.
     */
    @Override
    protected void beenShutDown() {
        super.beenShutDown();
        Log.v("tags==--", "离开频道==beenShutDown");
        if (mTttRtcEngine != null) {
            mTttRtcEngine.leaveChannel();
            mTttRtcEngine = null;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come after super.onCreate so the content view exists.
        ButterKnife.bind(BigHouseListActivity.this);
    }

    /**
     * The count is always written to the view. It is shown only when count > 0 and isDebut is 1,
     * and hidden at 0 or below. mRoomInfoBean must be non-null whenever count > 0.
     */
    @Override
    protected void onBigRoomCountChange(int count, String name) {
        LogUtils.log("大房间人数变化: " + count);
        mTotalNumberTv.setText(String.valueOf(count));
        if (count > 0) {
            if (mRoomInfoBean.isDebut == 1)
                mTotalNumberTv.setVisibility(View.VISIBLE);
        } else {
            mTotalNumberTv.setVisibility(View.GONE);
        }
        // A non-empty name adds a type 2 entry to the message list and scrolls to it.
        if (!TextUtils.isEmpty(name)) {
            BigRoomTextBean textBean = new BigRoomTextBean();
            textBean.nickName = name;
            textBean.type = 2;
            if (mTextRecyclerAdapter != null) {
                mTextRecyclerAdapter.addData(textBean);
                if (mMessageRv != null) {
                    mMessageRv.scrollToPosition(mTextRecyclerAdapter.getLastPosition());
                }
            }
        }
    }

    @Override
    protected void onBigRoomSendC2CMessage(int code, int subCode, int sessionId) {
        Log.v("tags", "异常退出啦");
        breakMicrophone(2);
    }

    public void hideTime() {
        if (time_layout != null && time_layout.getVisibility() == View.VISIBLE) {
            time_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Plays the PK end sequence in three stages. First the PK layout shrinks and fades from 1 to
     * 0.2 over 500 ms. Then the result image scales from 0.2 to 1 about its centre over 500 ms.
     * Last, getEndValueAnimator(result) runs.
     */
    public void Pkend(final int result) {
        Log.v("tags", "4444444444----===" + result);
        if (mResultImageView == null) {
            return;
        } else {
            mEndAnimator1 = ValueAnimator.ofFloat(1f, 0.2f);
            mEndAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    live_start_pk_layout.setScaleX(value);
                    live_start_pk_layout.setScaleY(value);
                    live_start_pk_layout.setAlpha(value);
                }
            });
            mEndAnimator1.setDuration(500);
            mEndAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mResultImageView != null) {
                        if (live_start_pk_layout.getVisibility() == View.VISIBLE) {
                            live_start_pk_layout.setVisibility(View.INVISIBLE);
                        }
                        if (user_pk_msg_layout.getVisibility() == View.VISIBLE) {
                            user_pk_msg_layout.setVisibility(View.INVISIBLE);
                        }
                        // Result 0 shows the ping icon. Any other value passes resource 0, which
                        // leaves the view with no image.
                        mResultImageView.setImageResource(result == 0 ? R.drawable.icon_live_pk_result_ping : 0);
                        mResultImageView.startAnimation(mEndAnim2);
                    }
                }
            });

            // mEndAnim2 is assigned before mEndAnimator1.start(), so it exists by the time the
            // first stage ends.
            mEndAnim2 = new ScaleAnimation(0.2f, 1, 0.2f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mEndAnim2.setDuration(500);
            mEndAnim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mEndAnimator3 = getEndValueAnimator(result);
                    mEndAnimator3.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mEndAnimator1.start();

        }

    }

    /**
     * 发送连麦消息
     */
    public void SendAnchorToLianMai(String uid, String roomid, String headurl) {
        Log.v("tags", uid + "----------pkuid--------roomid=" + roomid);
        mPkRoomid = roomid;
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, uid);
        CustomMessageBean customMessageBean = new CustomMessageBean();
        customMessageBean.type = "2";
        customMessageBean.nickName = mSelfNickName;
        customMessageBean.headUrl = "" + mSelfHeadUrl;
        customMessageBean.uid = getUserId_2();
        // Concatenation with "" turns the long room id into its decimal string.
        customMessageBean.roomid = "" + mRoomId;
        customMessageBean.desc = "主播申请连麦";
        customMessageBean.t_role = "" + AppManager.getInstance().getUserInfo().t_role;
        String data = GsonUtil.toJson(customMessageBean);
        if (!TextUtils.isEmpty(data)) {
            TIMCustomElem customElem = new TIMCustomElem();
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            customElem.setData(data.getBytes());
            customElem.setDesc("主播申请连麦");
            sendMicMessage(customElem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //腾讯分享数据监听回调
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareCallbackListener());
        // Every result goes to onActivityResultData. handleResultData also runs, with a new
        // listener, only for this request code paired with one of these result codes.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, new ShareCallbackListener());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.deal_one_tv:
                startActivity(new Intent(getApplicationContext(), HelpCenterActivity.class));
                break;
            //点击麦克风
            case R.id.live_lianmai_iv:
                openLinkMicAnchorWindow();
                break;
            case R.id.pk_close_img:
                // Viewers only hide the button; the rest of the branch is for the anchor side.
                if (isAudience) {
                    pk_close_img.setVisibility(View.GONE);
                    return;
                }
                // mRole is set before breaking the link. Both branches call breakMicrophone(1),
                // and in PK the PK is refused as well. finishLianMai(3) runs in every case.
                mRole = "1";
                if (isPK) {
                    breakMicrophone(1);
                    RefusePkQequest();
                } else {
                    breakMicrophone(1);
                }
                finishLianMai(3);
                break;
            case R.id.close_lianmai_img:
                if (isAudience) {
                    close_lianmai_img.setVisibility(View.GONE);
                    return;
                }
                closeLianMai("0");
                break;
            //主播 PK
            case R.id.live_pk_iv:
                SendPkQequest();
                break;
            //同意
            case R.id.btn_accept:
                // Both flags are checked separately, so both the link-mic and the PK prompts are
                // answered if both are up. Each popup is dismissed after its action.
                if (mIsApplyDialogShow) {
                    SuccessMicrophone();
                    mLinkMicPopWindow.dismiss();
                }
                if (mIsApplyPKDialogShow) {
                    AgreePkQequest();
                    mPkPopWindow.dismiss();
                }
                break;

            case R.id.connect_tv://连接客服
                Intent intent = new Intent(mContext, KeFuWebViewActivity.class);
                mContext.startActivity(intent);
                break;

            //拒绝
            case R.id.btn_refuse:
                if (mIsApplyDialogShow) {
                    refuseMic();
                    mLinkMicPopWindow.dismiss();
                }
                if (mIsApplyPKDialogShow) {
                    RefusePkMsg();
                    mPkPopWindow.dismiss();
                }
                break;
            case R.id.beauty_tv://美颜
                llBeauty.setVisibility(View.VISIBLE);
                break;
            //关注
            case R.id.focus_tv:
                if (mActorId > 0) {
                    saveFollow(mActorId);
                }
                break;
            case R.id.head_iv:
                //查看主播信息
                if (mActorId > 0) {
                    showUserInfoDialog(mActorId);
                }
                break;
            case R.id.qq_iv:
                shareUrlToQQ(false);
                break;
            case R.id.we_chat_iv:
                shareUrlToWeChat(false, false);
                break;
            case R.id.we_circle_iv:
                shareUrlToWeChat(true, false);
                break;
            case R.id.qzone_iv:
                shareUrlToQZone(false);
                break;
            case R.id.input_tv:
                showInputDialog();
                break;
            case R.id.lianmai_tv:
                // Fast repeat taps are blocked only while isReply is false.
                if (ClickUtil.isFastClick(R.id.lianmai_tv) && !isReply) {
                    ToastResUtil.showToast("请休息一会再试");
                } else {
                    ApplyMicrophone();
                }
                break;
            case R.id.living_layout_fl:
                if (mMessageRv.getVisibility() == View.VISIBLE) {
                    mMessageRv.setVisibility(View.INVISIBLE);
                } else {
                    mMessageRv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.gift_iv:
                // The first tap always builds the dialog. Later taps reuse mGiftDialog when it is
                // set, or build it again when it is not.
                if (isFirstGift) {
                    isFirstGift = false;
                    showRewardDialog();
                } else if (mGiftDialog != null) {
                    mGiftDialog.show();
                } else {
                    showRewardDialog();
                }
                break;
            case R.id.camera_iv:
            case R.id.camera_tv:
                if (mTttRtcEngine != null) {
                    mTttRtcEngine.switchCamera();
                }
                break;
            // Leaves the channel and closes with no server call, unlike live_close_iv.
            case R.id.close_iv:
                if (mTttRtcEngine != null) {
                    mTttRtcEngine.leaveChannel();
                    mTttRtcEngine = null;
                }
                finish();
                break;
            case R.id.live_close_iv:
                // mFromType 1 is the anchor who started the live. Others take the stopLive exit
                // path.
                if (mFromType == 1) {
                    Log.v("tags==--", "ttttttttttttt======主播关闭");
                    actorCloseLive();

                } else {
                    stopLive();
                }
                break;
            case R.id.start_live_tv:
                showLoadingDialog();
                startLive();
                break;
            case R.id.share_iv:
                showShareDialog();
                break;
            case R.id.live_msg_iv:
                showUserDialog();
                break;
            case R.id.iv_dermabrasion:
                // seekBarIndex picks what the slider edits: 0 is dermabrasion, 1 is brightness.
                // The slider is reset to that setting's stored value.
                seekBarIndex = 0;
                seekBar.setProgress(dermabrasionValue);
                ivDermabrasion.setImageResource(R.drawable.ic_ti_blemish_removal_selected);
                ivBright.setImageResource(R.drawable.ic_ti_brightness_unselected);
                break;
            case R.id.iv_bright:
                seekBarIndex = 1;
                seekBar.setProgress(brightValue);
                ivBright.setImageResource(R.drawable.ic_ti_brightness_selected);
                ivDermabrasion.setImageResource(R.drawable.ic_ti_blemish_removal_unselected);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored when the set is not created or the fragment is null. A fragment added twice is kept
     * once.
     */
    public void addDialogFragment(DialogFragment dialogFragment) {
        if (mDialogFragmentSet != null && dialogFragment != null) {
            mDialogFragmentSet.add(dialogFragment);
        }
    }

}
