package com.belnetor.chaoquan.activity;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.core.adapter.BigHouseAdapter;
import app.common.core.adapter.BigRoomTextAdapter;
import app.common.core.adapter.PkUserAdapter;
import app.common.core.adapter.TopUserAdapter;
import app.common.core.net.JsonResponseCallback;
import app.common.core.util.JsonUtil;
import app.common.core.util.StringUtils;
import app.common.core.util.ToastResUtil;

import cn.iwgang.countdownview.CountdownView;
import cn.tillusory.sdk.TiSDKManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.BigRoomInfoBean;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.belnetor.chaoquan.bean.CoverBean;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.GiftBean;
import com.belnetor.chaoquan.bean.LiveBean;
import com.belnetor.chaoquan.bean.LiveMicBean;
import com.belnetor.chaoquan.bean.PKUserMsgBean;
import com.belnetor.chaoquan.view.PkProgressBar;
import com.belnetor.chaoquan.view.ProgressTextView2;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.xw.repo.BubbleSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 大房间
 */
public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    private static final int LINK_MIC_COUNT_MAX = 10;
    private static final int WHAT_PK_WAIT_SEND = 1;
    private static final int WHAT_PK_WAIT_RECEIVE = 0;
    private static final int WHAT_PK_TIME = 2;
    private static final int PK_TIME_MAX = 300000;//pk时间最大值
    private static final int PK_TIME_MAX_2 = 10000;
    private Handler mMicHandler;
    private Handler mPKHandler;
    private int mLinkMicWaitCount;
    private int mPkWaitCount;

    private int mHalfScreenWidth;
    private PopupWindow mLinkMicPopWindow;
    private BigHouseAdapter mHouseAdapter;
    private String mMicRoomId = "";
    private TIMConversation mMicConversation;
    private int mMyRoles = 0;
    private boolean mIsApplyDialogShow;
    private boolean mIsApplyPKDialogShow;
    TextView beautyTv;
    TextView mTime;
    LinearLayout llBeauty;
    private int mFromType = 0;
    //我自己的余额
    private int mMyGoldNumber;
    private boolean mIsPkEnd;
    private View mMainContentView;
    private int mOffsetX;
    private int mOffsetY;
    private TIMManager mTimManager;
    private Tencent mTencent;
    private IWXAPI mWxApi;
    private TiSDKManager mTiSDKManager;
    private TTTRtcEngine mTttRtcEngine;
    private TIMConversation mConversation;
    /**
     * pk时候 申请者发送消息的uid
     */
    private String mApplySendMsgUid = "";
    private String mActorHeadImg;
    private int mActorId;
    private String mShareUrl;
    private CoverBean mCoverBean;
    private HashSet<DialogFragment> mDialogFragmentSet;
    private int mPosition;
    private String mPkUid;
    private String mRole = "";

    /**
     * 申请者Uid
     */
    private String mApplyUid = "";
    private ArrayList<LiveBean> mLiveList = new ArrayList<>();
    private List<GiftBean> mGiftBeans = new ArrayList<>();
    private GiftBean giftBean = null;
    private long mRoomId;
    private String mSelfNickName = "";
    private String mSelfHeadUrl = "";
    private String mLiveUid = "";
    private long mChatRoomId;
    private boolean isAudience = true;
    boolean isAnchorMic = false;
    private boolean isLianMai = false;
    private boolean isPK = false;
    private boolean mAcceptPk = false;

    private boolean isAnchorMicProcessing = false;

    /**
     * 当前是否可以PK，
     * true  主播是PK连接情况
     * flase 主播是没有PK连接       观众同理
     */
    private boolean isAnchorPKProcessing = false;

    private String mApplyStream;

    private String freeStatus = "";

    private String mPkRoomid = "";
    private int mPkTimeCount = PK_TIME_MAX;
    private String mPkTimeString1 = "PK时间";
    private String mPkTimeString2 = "惩罚时间";

    private boolean mPkSend;
    private int mPkSendWaitCount = 10;

    BigRoomInfoBean<BigRoomUserBean> mRoomInfoBean = null;

    private boolean isMySlefApply = false;

    private boolean isReply = false;

    private List<PKUserMsgBean> mLeftList = new ArrayList<>();
    private List<PKUserMsgBean> mRightList = new ArrayList<>();
    private PkUserAdapter mLeftPKAdapter;
    private PkUserAdapter mRightPKAdapter;
    private BigRoomTextAdapter mTextRecyclerAdapter;
    private TopUserAdapter mTopUserRecyclerAdapter;
    private PopupWindow mPkPopWindow;
    private ProgressTextView2 mLinkMicWaitProgress;
    private String mLinkMicWaitString;
    private TextView mLinkMicWaitText;
    private ValueAnimator mAnimator1;
    private ValueAnimator mAnimator2;
    private ValueAnimator mEndAnimator1;
    private ScaleAnimation mEndAnim2;
    private ValueAnimator mEndAnimator3;
    private Animation myAnim;
    private Animation myAnim2;
    ImageView ivBright, ivDermabrasion;
    private boolean isFirstGift = true;
    private Dialog mGiftDialog = null;

    TextView btn_accept;
    TextView btn_refuse;
    ImageView close_lianmai_img;
    CountdownView cuntdown_view;
    ImageView gift_iv;
    FrameLayout lianmai_layout;
    TextView lianmai_tv;
    ImageView live_lianmai_iv;
    ImageView live_msg_iv;
    ImageView live_pk_iv;
    LinearLayout live_start_pk_layout;
    FrameLayout livelayout;
    ImageView mCameraIv;
    ConstraintLayout mContentFl;
    ConstraintLayout mContentSmallFl;
    ImageView mCoverIv;
    TextView mFocusNumberTv;
    TextView mFocusTv;
    ImageView mFurryCoverIv;
    SVGAImageView mGifSv;
    LinearLayout mGiftContainerLl;
    ImageView mHeadIv;
    TextView mLeft;
    ViewGroup mLeftContainer;
    TextView mLiveEndTv;
    RecyclerView mMessageRv;
    TextView mNickTv;
    ViewGroup mPkContainer;
    PkProgressBar mPkProgressBar;
    CardView mPkProgressBarCard;
    ProgressTextView2 mPkWaitProgress;
    RecyclerView mRecyclerView;
    ImageView mResultImageView;
    TextView mRight;
    ViewGroup mRightContainer;
    LinearLayout mTopInfoLl;
    RecyclerView mTopUserRv;
    TextView mTotalNumberTv;
    ImageView pk_close_img;
    RelativeLayout pk_layout;
    RelativeLayout pk_layout01;
    RecyclerView pk_left_recyclerview;
    LinearLayout pk_level_layout;
    ImageView pk_result01_img;
    ImageView pk_result02_img;
    RecyclerView pk_right_recyclerview;
    ImageView pk_start01;
    ImageView pk_start02;
    ImageView pk_user_img01;
    ImageView pk_user_img02;
    TextView pk_user_nickName01;
    TextView pk_user_nickName02;
    BubbleSeekBar seekBar;
    LinearLayout time_layout;
    RelativeLayout user_pk_msg_layout;


    private void AgreeToLianmai() {
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, mApplySendMsgUid);

        Log.v("tags", mApplyUid + "-----uid----同意对方连麦申请");
        CustomMessageBean mLiveBean = new CustomMessageBean();
        mLiveBean.type = "4";
        mLiveBean.t_role = "1";
        mLiveBean.uid = getUserId_2();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "同意连麦申请";
        String connect = c.a.a.a_2.b(mLiveBean);
        if (!TextUtils.isEmpty(connect)) {
            TIMCustomElem elem_3 = new TIMCustomElem();     //该消息为自定义类型消息，消息内容请包含在key和desc这两个字段中
            //创建 TIMCustomElem 对象
            elem_3.setData(connect.getBytes());             //key相当于业务类型，desc相当于业务信息
            elem_3.setDesc("同意连麦申请");
            sendMicMessage(elem_3);
        }

    }

    /**
     * pk时候  同意对方的申请 发送消息
     */

    private void AgreePkMsg() {
        String pkuid = "";
        if (!StringUtils.isEmpty(mApplySendMsgUid)) {
            pkuid = mApplySendMsgUid;
        } else {
            pkuid = mLiveUid;
        }
        Log.v("tags", "pkuid=" + pkuid);
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, pkuid);

        CustomMessageBean mLiveBean = new CustomMessageBean();
        mLiveBean.type = "13";
        mLiveBean.nickName = mSelfNickName;
        mLiveBean.headUrl = mSelfHeadUrl + "";
        mLiveBean.uid = getUserId_2();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "对方同意PK";
        mLiveBean.t_role = "1";
        String connect = c.a.a.a_2.b(mLiveBean);
        if (!TextUtils.isEmpty(connect)) {
            TIMCustomElem elem_3 = new TIMCustomElem();     //该消息为自定义类型消息，消息内容请包含在key和desc这两个字段中
            //创建 TIMCustomElem 对象
            elem_3.setData(connect.getBytes());             //key相当于业务类型，desc相当于业务信息
            elem_3.setDesc("对方同意PK");
            sendMicMessage(elem_3);
        }

    }

    //接受PK通过
    private void ReceiveAgreePkMsg() {
        String pkuid = "";
        if (!StringUtils.isEmpty(mApplySendMsgUid)) {
            pkuid = mApplySendMsgUid;
        } else {
            pkuid = mLiveUid;
        }
        Log.v("tags", "pkuid=" + pkuid);
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, pkuid);
        CustomMessageBean mLiveBean = new CustomMessageBean();
        mLiveBean.type = "14";
        mLiveBean.nickName = mSelfNickName;
        mLiveBean.headUrl = mSelfHeadUrl + "";
        mLiveBean.uid = getUserId_2();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "接收到对方同意PK的请求";
        mLiveBean.t_role = "1";
        String connect = c.a.a.a_2.b(mLiveBean);
        if (!TextUtils.isEmpty(connect)) {
            TIMCustomElem elem_3 = new TIMCustomElem();     //该消息为自定义类型消息，消息内容请包含在key和desc这两个字段中
            //创建 TIMCustomElem 对象
            elem_3.setData(connect.getBytes());             //key相当于业务类型，desc相当于业务信息
            elem_3.setDesc("接收到对方同意PK的请求");
            sendMicMessage(elem_3);
        }

    }

    /**
     * 拒绝PK请求 发送消息
     */
    private void RefusePkMsg() {
        String pkuid = "";
        if (!StringUtils.isEmpty(mApplySendMsgUid)) {
            pkuid = mApplySendMsgUid;
        } else {
            pkuid = mLiveUid;
        }

        Log.v("tags", "pkuid=" + pkuid);
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, pkuid);

        CustomMessageBean mLiveBean = new CustomMessageBean();
        mLiveBean.type = "12";
        mLiveBean.nickName = mSelfNickName;
        mLiveBean.headUrl = mSelfHeadUrl + "";
        mLiveBean.uid = getUserId_2();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "拒绝对方PK";
        mLiveBean.t_role = "1";
        String connect = c.a.a.a_2.b(mLiveBean);
        if (!TextUtils.isEmpty(connect)) {
            TIMCustomElem elem_3 = new TIMCustomElem();     //该消息为自定义类型消息，消息内容请包含在key和desc这两个字段中
            //创建 TIMCustomElem 对象
            elem_3.setData(connect.getBytes());             //key相当于业务类型，desc相当于业务信息
            elem_3.setDesc("拒绝对方PK");
            sendMicMessage(elem_3);
        }

    }

    /**
     * 连麦通过，  观众 收到主播通过连麦的消息
     *
     * @param mUid             收到的消息
     * @param conversationType 消息来源，"c2c" 或 "group"
     */
    private void AcceptMicData(CustomMessageBean mUid, String conversationType) {
        if (mUid.t_role.equals("1")) {
            if (conversationType.equals("c2c")) {
                setPkBtnVisible(true);
                pk_layout.setVisibility(View.VISIBLE);
                setFurryCoverImgVisiber(true);
                int Mid = Integer.parseInt(mApplyUid);
                delayUserView(Mid, 1);
                Log.v("tags", "通知自己直播中的观众========================");
                noticeGroupIsPushed(mMyRoles + "");
            } else if (conversationType.equals("group")) {
                Log.v("tags", "测试观众界面刷新=======================appuid=" + mUid.other_id + "---------isFromAnchor=" + mUid.isFromAnchor);
                if (!StringUtils.isEmpty(mUid.isFromAnchor)) {
                    if (mUid.isFromAnchor.equals("1")) {
                        isAnchorMicProcessing = true;
                        freeStatus = "1";
                        //连麦时候重置推流info
                        isAudience = true;
                        if (mTttRtcEngine != null) {
                            mTttRtcEngine.leaveChannel();
                            mTttRtcEngine = null;
                            initTTT();
                        }
                        //销毁推流后重新设置

                    }
                }
            }

        } else {
            Log.v("tags", mApplyUid + "-------555555555555555555555555-----小窗口打开---myrole=" + AppManager.getInstance().getUserInfo().t_role);
            if (AppManager.getInstance().getUserInfo().t_role == 1) {
                isAnchorMicProcessing = true;
            }
            freeStatus = "0";
            lianmai_layout.setVisibility(View.VISIBLE);
            int appuid = Integer.parseInt(mUid.uid);
            delayUserView(appuid, 2);
        }


    }

    private void PkStartLayout() {
        mPkSend = true;
        setPkWaitProgressVisible(false);
        if (isAudience) {
            mPkSendWaitCount = 0;
        } else {
            mPkSendWaitCount = 10;
        }
        nextSendPkWaitCountDown();

        if (mFromType == 1) {
            setPkBtnVisible(false);
        }
        if (live_start_pk_layout.getVisibility() == View.VISIBLE) {
            live_start_pk_layout.setVisibility(View.INVISIBLE);
        }
        if (user_pk_msg_layout.getVisibility() == View.VISIBLE) {
            user_pk_msg_layout.setVisibility(View.INVISIBLE);
        }
    }

    private void SendPkQequest() {
        //发送 http请求
        Map<String, Object> userMap_3 = new HashMap<>();
        userMap_3.put("anchorId", mActorId + "");
        userMap_3.put("userId", mApplyUid);
        Log.v("==--", mApplyUid + "======申请者=" + mActorId);
        c.o.a.a.a_2.e()
                .a("http:///service.example/app/apply-pk.html")
                .b("param", JsonUtil.toJson(userMap_3))
                .a()
                .b(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            //网络请求成功
                            sendPkMsg();
                        } else {
                            ToastResUtil.showToast(response.m_strMessage + "");
                        }
                    }
                });


    }

    //PK相应对方请求

    private void AgreePkQequest() {
        Map<String, Object> userMap_3 = new HashMap<>();
        userMap_3.put("anchorId", mApplyUid + "");
        userMap_3.put("userId", mActorId + "");
        Log.v("==--", mApplyUid + "======被申请者=" + mActorId);
        c.o.a.a.a_2.e()
                .a("http:///service.example/app/agree-pk.html")
                .b("param", JsonUtil.toJson(userMap_3))
                .a()
                .b(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            //网络请求成功
                            if (!StringUtils.isEmpty(response.m_object)) {
                                isPK = true;
                            }
                            AgreePkMsg();
                        } else {
                            ToastResUtil.showToast(response.m_strMessage + "");
                        }
                    }
                });


    }

    private void RefusePkQequest() {
        Map<String, Object> userMap_3 = new HashMap<>();
        userMap_3.put("anchorId", mApplyUid + "");
        userMap_3.put("userId", mActorId + "");
        Log.v("==--", mApplyUid + "======被申请者=" + mActorId);
        c.o.a.a.a_2.e()
                .a("http:///service.example/app/break-pk.html")
                .b("param", JsonUtil.toJson(userMap_3))
                .a()
                .b(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            //网络请求成功
                            isPK = false;
                            mIsPkEnd = true;
                            PkStartLayout();
                        } else {
                            PkStartLayout();
                            ToastResUtil.showToast(response.m_strMessage + "");
                        }
                    }
                });


    }

    /**
     * 申请连麦
     */
    private void ApplyMicrophone() {
        //发送 http请求
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("userId", getUserId_2());
        mapParams.put("anchorId", mActorId + "");
        Log.v("==--", getUserId_2() + "-----" + mActorId);
        c.o.a.a.a_2.e()
                .a("http:///service.example/app/apply-microphone.html")
                .b("param", JsonUtil.toJson(mapParams))
                .a()
                .b(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            sendMicData(mLiveUid);
                        } else {
                            ToastResUtil.showToast(response.m_strMessage + "");
                        }
                    }
                });
    }

    /**
     * 按自己的角色设置推流身份，并通知直播间
     */
    private void SendStream() {

        if (mMyRoles == 1) {
            isAnchorMic = true;
            mTttRtcEngine.setClientRole(1);
        } else {
            isAnchorMic = false;
            mTttRtcEngine.setClientRole(2);

        }
        Log.v("tags", mMyRoles + "----------role");
        if (mMyRoles == 1) {
            delayShow(getUserId_2(), 2);
        } else {
            delayShow(getUserId_2(), 1);
        }

        noticeLiveUserIsPushed(mMyRoles + "");
    }

    /**
     * 观众收到PK消息后  刷新PK界面
     */
    private void RefreshPKUL(CustomMessageBean bean) {
        isPK = true;
        isAudience = true;
        if (!StringUtils.isEmpty(bean)) {
            CustomMessageBean mLiveBean = new CustomMessageBean();
            mLiveBean.nickName = bean.nickName;
            mLiveBean.headUrl = bean.headUrl;
            mLiveBean.uid = bean.other_id;
            mLiveBean.roomid = bean.roomid;
            Log.v("tags", bean.other_id + "--------观众看到-----------------------------有PK人信息啦");
            showPkMessage(mLiveBean, "0");
            isAnchorPKProcessing = true;
            pk_layout.setVisibility(View.VISIBLE);
            setFurryCoverImgVisiber(true);
            mApplyUid = bean.other_id;
            isMySlefApply = false;
            showTime();
            progressPkUrl();
            startAnim();
        }
    }

    /**
     * 在群里通知观众更新PK界面
     */
    private void Send15GroupPkMsg(String other_id) {
        Log.v("tags", "mApplySendMsgUid=" + mApplySendMsgUid + "====2=======mApplyUid=" + mApplyUid + "-------------uid=" + other_id);
        mMicConversation = mTimManager.getConversation(TIMConversationType.Group, mChatRoomId + "");
        CustomMessageBean mLiveBean = new CustomMessageBean();
        mLiveBean.type = "15";
        mLiveBean.nickName = mSelfNickName;
        mLiveBean.headUrl = mSelfHeadUrl + "";
        mLiveBean.uid = getUserId_2();
        mLiveBean.other_id = other_id;
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "通知观众更新PK界面";
        mLiveBean.t_role = "1";
        Log.v("tags", "mApplySendMsgUid=" + mApplySendMsgUid + "===========mApplyUid=" + mApplyUid);
        String connect = c.a.a.a_2.b(mLiveBean);
        if (!TextUtils.isEmpty(connect)) {
            TIMCustomElem elem_3 = new TIMCustomElem();
            elem_3.setData(connect.getBytes());
            elem_3.setDesc("通知观众更新PK界面");
            sendMicMessage(elem_3);
        }
    }

}
