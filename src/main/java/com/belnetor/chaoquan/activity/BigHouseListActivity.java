/*
 * Runs a live-room screen that shows either a swipeable list of rooms or a single room, plays
 * video through the TTT RTC engine and carries chat and signalling over Tencent IM. onContentAdded
 * calls initHouseView, which reads the intent extras, finds the overlay views, registers this
 * activity as the IM message listener, joins the RTC channel in initTTT and, in initView, joins
 * the IM group and loads the room info. Incoming messages enter onNewMessages. Group messages go
 * through addNewMessage to the chat list and parseCustomMessage (gifts, link broadcasts, live
 * end), and one-to-one messages go through getMicApplyData to parseMicMessage, which runs the
 * link-mic and PK handshakes. Every outgoing signalling message first assigns mMicConversation and
 * then calls sendMicMessage. The PK countdowns are messages on mPKHandler. State such as
 * isAudience, isLianMai, isPK, mApplyUid and mPkRoomid is shared across these paths and decides
 * which branch each handler takes.
 */
package com.belnetor.chaoquan.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.core.adapter.BigRoomTextAdapter;
import app.main.core.adapter.TopUserAdapter;
import butterknife.ButterKnife;
import cn.iwgang.countdownview.CountdownView;
import cn.tillusory.sdk.TiSDKManager;
import cn.tillusory.sdk.bean.TiRotation;
import com.alibaba.fastjson.JSON;
import com.app.core.adapter.ShareAdapter;
import com.app.core.im.ImErrorHelper;
import com.app.lib.helper.LogUtil;
import com.app.lib.helper.UserInfoUtil;
import com.app.lib.listener.BeanCallback;
import com.app.main.adapter.GiftPagerAdapter;
import com.app.main.adapter.PkUserAdapter;
import com.app.main.adapter.RedPacketAdapter;
import com.app.main.helper.MessageFilter;
import com.app.main.listener.PageChangeListener;
import com.app.main.util.BitmapUtil;
import com.app.main.util.LogUtils;
import com.app.main.util.ToastResUtil;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseListResponse;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.BalanceBean;
import com.belnetor.chaoquan.bean.BigRoomInfoBean;
import com.belnetor.chaoquan.bean.BigRoomTextBean;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.belnetor.chaoquan.bean.CoverBean;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.ErWeiBean;
import com.belnetor.chaoquan.bean.GiftBean;
import com.belnetor.chaoquan.bean.GoldBean;
import com.belnetor.chaoquan.bean.LiveBean;
import com.belnetor.chaoquan.bean.LiveMicBean;
import com.belnetor.chaoquan.bean.PKUserMsgBean;
import com.belnetor.chaoquan.bean.ProgressPkBean;
import com.belnetor.chaoquan.bean.ShareLayoutBean;
import com.belnetor.chaoquan.bean.StartBean;
import com.belnetor.chaoquan.bean.UserCenterBean;
import com.belnetor.chaoquan.dialog.InputDialogFragment;
import com.belnetor.chaoquan.dialog.LiveLinkMicListDialogFragment;
import com.belnetor.chaoquan.dialog.UserDialogFragment;
import com.belnetor.chaoquan.dialog.UserInfoDialogFragment;
import com.belnetor.chaoquan.gift.AnimMessage;
import com.belnetor.chaoquan.gift.GiftAnimQueue;
import com.belnetor.chaoquan.interfaces.DensityUtil;
import com.belnetor.chaoquan.interfaces.StringResourceHelper;
import com.belnetor.chaoquan.layoutmanager.ViewPagerLayoutManager;
import com.belnetor.chaoquan.view.PkProgressBar;
import com.belnetor.chaoquan.view.ProgressTextView2;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.recycler.adapter.quick.base.QuickAdapter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wushuangtech.bean.TTTVideoFrame;
import com.wushuangtech.expansion.bean.VideoCompositingLayout;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.wushuangtech.wstechapi.TTTRtcEngineEventHandler;
import com.wushuangtech.wstechapi.model.PublisherConfiguration;
import com.wushuangtech.wstechapi.model.VideoCanvas;
import com.xw.repo.BubbleSeekBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import common.base.app.util.StringUtils;
import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.DialogUtil;
import core.lib.app.util.JsonUtil;
import core.shared.app.adapter.LiveHouseAdapter;
import core.shared.app.helper.SharedPreferenceHelper;
import core.shared.app.util.TimeFormatUtil;
import lib.app.common.util.ClickUtil;
import okhttp3.Call;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 大房间
 * Description:直播间
 * <p>
 * Live room screen used both by an anchor who opens a stream (mFromType 1) and by viewers. It
 * handles all clicks and receives IM messages itself.
 * Live room screen; mFromType 1 takes the broadcaster path (creates the IM group, toasts on join),
 * 0 the viewer path (applies to join the group).
 * Live room screen that reacts to clicks and to incoming IM messages. Custom and mic messages are
 * routed by their string type code, and PK and link-mic state lives in the flags below.
 * Live room screen. It handles gift and gold rewards, follows, and mic and PK signalling through
 * IM custom messages. The type codes set here are "0" for gold, "1" for gifts, "2" for mic
 * applications, "3" for refusals, "7" for closing the mic and "11" for PK requests.
 * Live-room screen. It receives IM messages and builds the gift, reward, share and PK views.
 */
public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    /**
     * Starting value of the link-mic invite countdown. showMicApplyDialog copies it into
     * mLinkMicWaitCount and shows it in the popup label before mMicHandler starts counting down
     * once a second.
     */
    private static final int LINK_MIC_COUNT_MAX = 10;
    /**
     * Message code for one tick of the send-side PK wait, handled by onSendPkWait through
     * mPKHandler. hideSendPkWait removes only messages with this code and leaves the other two
     * running.
     */
    private static final int WHAT_PK_WAIT_SEND = 1;
    /**
     * Message code for one tick of the receive-side PK wait shown in the PK invite popup, handled
     * by onApplyPkWait. The popup's dismiss listener removes messages with this code so no tick
     * reaches a closed popup.
     */
    private static final int WHAT_PK_WAIT_RECEIVE = 0;
    /**
     * Message code for one second of the PK timer, handled by changePkTime. onLinkMicPkEnd and a
     * failed progressPkUrl remove it to stop the timer, and nextPkTimeCountDown schedules it
     * again.
     */
    private static final int WHAT_PK_TIME = 2;
    private static final int PK_TIME_MAX = 300000;//pk时间最大值
    /**
     * Length in milliseconds of the second countdown that runs after a decided PK result. With
     * changePkTime taking 1000 per call it lasts ten ticks, after which the PK view is closed.
     */
    private static final int PK_TIME_MAX_2 = 10000;
    /**
     * Main-thread handler created in initMicDialog that drives the link-mic invite countdown. The
     * invite popup's dismiss listener clears all of its messages, so closing the popup also stops
     * the countdown.
     */
    private Handler mMicHandler;
    /**
     * Main-thread handler created in initPKDialog. It carries the three PK message codes and the
     * delayed runnable posted after a drawn PK, and several teardown paths clear it completely
     * with removeCallbacksAndMessages(null), which cancels that runnable as well.
     */
    private Handler mPKHandler;
    /**
     * Seconds left on the link-mic invite popup. Each mMicHandler message lowers it by one, and
     * once it reaches zero the popup is dismissed instead of relabelled.
     */
    private int mLinkMicWaitCount;
    /**
     * Must be set before the first onApplyPkWait tick; a tick that takes it below zero dismisses
     * the popup.
     */
    private int mPkWaitCount;

    /**
     * Set in initHouseView before initView runs initPKAnimation, which reads it for the
     * score-label slide. If initPKAnimation ran before this value was computed, both labels would
     * slide over a distance of zero.
     */
    private int mHalfScreenWidth;//半屏幕
    /* 连麦邀请对话框 */
    private PopupWindow mLinkMicPopWindow;
    /**
     * Created in initHouseAdapter only when a room list was passed in the intent. onDestroy
     * detaches its page listener and drops the reference.
     */
    private LiveHouseAdapter mHouseAdapter;
    /**
     * Room id of the current link partner as reported by getActorInfo's unionUserInfo. In this
     * class it is recorded and logged but not used to subscribe.
     */
    private String mMicRoomId = "";
    /**
     * Target conversation for sendMicMessage. Every sender of a signalling message assigns it just
     * before sending, so the field always holds whichever peer or group was addressed last, and a
     * sender that skipped the assignment would reuse that target.
     */
    private TIMConversation mMicConversation;
    /**
     * Role code sent as t_role in several messages and used to pick the engine role in SendStream.
     * initHouseView sets it to 0 and no other method in this class assigns it, so the role-0
     * branches are the ones taken.
     */
    private int mMyRoles = 0;
    //是否显示连麦弹框
    private boolean mIsApplyDialogShow;
    //是否显示PK弹框
    private boolean mIsApplyPKDialogShow;
    TextView beautyTv;
    /**
     * PK countdown label, written through setTime on each timer tick with the value formatted by
     * TimeFormatUtil.
     */
    TextView mTime;
    /**
     * Beauty slider panel, made visible by the beauty_tv click.
     */
    LinearLayout llBeauty;
    /**
     * 0 lets delayShow type 1 show the small link window. 1 is checked after a PK ends.
     */
    private int mFromType = 0;//房间类型  1-主播自己
    //我自己的余额
    private int mMyGoldNumber;
    /**
     * Marks that the current PK has already shown its result. onLinkMicPkEnd sets it and ignores
     * further calls while it is set, changePkTime reads it to tell the match countdown from the
     * result countdown, and onEnterRoomPk and onLinkMicPkClose clear it for the next PK.
     */
    private boolean mIsPkEnd;
    /**
     * Room overlay inflated once in initHouseView. The overridden findViewById searches it, and
     * onPageSelected moves it into whichever page becomes current, so the same view objects serve
     * every room in the list.
     */
    private View mMainContentView;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * IM manager singleton taken in initConfig. It must be set before joinChatRoom and before any
     * signalling send, since all of them call getConversation on it.
     */
    private TIMManager mTimManager;
    /**
     * QQ SDK instance created in initConfig. The QQ and QZone share methods silently do nothing
     * when it is null.
     */
    private Tencent mTencent;
    /**
     * WeChat API created and registered in initConfig. shareUrlToWeChat also requires the WeChat
     * app to be installed before it builds a request.
     */
    private IWXAPI mWxApi;
    private TiSDKManager mTiSDKManager;
    /**
     * RTC engine for the current room. Teardown paths leave the channel and set it to null, and
     * initTTT builds a fresh one, so most callers null-check it before use.
     */
    private TTTRtcEngine mTttRtcEngine;
    /**
     * Room group conversation taken in joinChatRoom. sendMessage always sends chat lines and gift
     * announcements through it, independently of mMicConversation.
     */
    private TIMConversation mConversation;
    /**
     * pk时候 申请者发送消息的uid
     * Parsed with Integer.parseInt when non-empty, so it must hold a numeric uid.
     */
    private String mApplySendMsgUid = "";
    /**
     * Actor avatar url from the room info. Besides the header image, it is used as the share image
     * when QQ or QZone shares are built for the host.
     */
    private String mActorHeadImg;
    //主播id
    private int mActorId;
    // --------- 分享 -------
    private String mShareUrl;//分享路径
    /**
     * Filled by getUserCoverImg. The non-host share texts include its nickname, and QQ shares its
     * cover image, when it is set.
     */
    private CoverBean mCoverBean;//封面信息
    /**
     * Created at the end of initHouseView. addDialogFragment and removeDialogFragment ignore calls
     * made before that.
     */
    private HashSet<DialogFragment> mDialogFragmentSet;
    /**
     * Index of the current page in mLiveList. It comes from the chat_room_position extra and is
     * updated by onPageSelected.
     */
    private int mPosition;//选中房间位置
    private String mPkUid;
    /**
     * Role of the latest link applicant, copied from the apply message's t_role by
     * showMicApplyDialog and set to "1" after a type 4 reply or a pk_close_img click. onUserJoined
     * and breakMicrophone branch on it to tell an anchor link from a viewer link.
     */
    private String mRole = "";

    //接收连麦申请的,触发弹窗的用户数据
    /**
     * 申请者Uid
     * Also sent by progressPkUrl as the other party of the PK.
     */
    private String mApplyUid = "";
    //直播列表
    private ArrayList<LiveBean> mLiveList = new ArrayList<>();
    //送给主播礼物列表
    private List<GiftBean> mGiftBeans = new ArrayList<>();
    /**
     * Gift chosen at the last reward tap. The reward click clears it before reading the adapter,
     * and onPageOutWindow clears it when a room is left.
     */
    private GiftBean giftBean = null;
    /**
     * Room id of the current room. It names the RTC channel in initTTT and is sent in every
     * signalling message; it comes from the intent, from the selected page, or from startLive.
     */
    private long mRoomId;
    /**
     * Own nickname and avatar stay empty until getSelfInfo fills them from the cached user info or
     * the server, so messages sent before that carry empty names.
     */
    private String mSelfNickName = "";
    private String mSelfHeadUrl = "";
    /**
     * Filled from the room info's idCard. sendPkMsg and the PK replies send to it when no sender
     * uid is known, ApplyMicrophone sends the link request to it, and onPageOutWindow treats an
     * empty value as no room loaded.
     */
    private String mLiveUid = "";//当前直播间用户id
    /**
     * IM group id of the room. joinChatRoom joins it, every group signalling message is sent to
     * it, and userExitRoom quits it.
     */
    private long mChatRoomId;
    //是不是观众，默认是
    /**
     * Starts as audience. It becomes true again when a user leaves the link or the room data is
     * cleared.
     */
    private boolean isAudience = true;
    /**
     * Set by SendStream according to mMyRoles and cleared by a group type 6 message. In this class
     * it is only logged.
     */
    boolean isAnchorMic = false;
    //是否在连麦中
    private boolean isLianMai = false;
    private boolean isPK = false;
    private boolean mAcceptPk = false;

    /**
     * While true, onUserJoined puts the anchor's stream in the left half of the split view instead
     * of the full-screen container. AcceptMicData and the room info set it, and a group type 6
     * message clears it.
     */
    private boolean isAnchorMicProcessing = false;

    /**
     * 当前是否可以PK，
     * true  主播是PK连接情况
     * flase 主播是没有PK连接       观众同理
     */
    private boolean isAnchorPKProcessing = false;

    private String mApplyStream;

    /**
     * Link kind taken from the room info or from AcceptMicData: "0" shows the partner in the small
     * window, "1" in the split view. onUserJoined reads it to place an identity 2 user who joins
     * while this user is watching.
     */
    private String freeStatus = "";

    /**
     * Parsed as an int for subscribeOtherChannel on mic type "5".
     */
    private String mPkRoomid = "";
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000). changePkTime takes 1000 off per call,
     * so the end-of-PK branch runs on the 300th call.
     * 300 * 1000 = 300000, formatted by TimeFormatUtil.formatTime on each PK tick; 300000 is
     * divisible by 3, so the first tick also calls progressPkUrl.
     * Default is 5 minutes in milliseconds (1000 * 60 * 5 = 300000).
     */
    private int mPkTimeCount = PK_TIME_MAX;
    private String mPkTimeString1 = "PK时间";
    private String mPkTimeString2 = "惩罚时间";

    /**
     * Set by PkStartLayout and cleared by hideSendPkWait.
     */
    private boolean mPkSend;
    /**
     * Starting value for the onSendPkWait countdown.
     * Shown through setPkWaitProgress; message 1 is re-posted every second while mPKHandler
     * exists.
     */
    private int mPkSendWaitCount = 10;

    /**
     * Room info from the last successful getActorInfo. showPkMessage and onBigRoomCountChange read
     * it without a null check, so they depend on that request having succeeded first.
     */
    BigRoomInfoBean<BigRoomUserBean> mRoomInfoBean = null;

    /**
     * Decides which side of the PK this room is on. Mic type "13" sets it and type "14" clears it.
     * progressPkUrl reads it to order the ids and the scores.
     */
    private boolean isMySelfApply = false;

    /**
     * Gate for the lianmai_tv fast-click check. sendMicData clears it when a request goes out;
     * refusals, room clearing, delayShow type 0 and room info without a link set it again.
     */
    private boolean isReply = false;

    /**
     * Backing lists for the two PK ranking adapters. progressPkUrl replaces the adapters' content
     * through setData on each poll.
     */
    private List<PKUserMsgBean> mLeftList = new ArrayList<>();
    private List<PKUserMsgBean> mRightList = new ArrayList<>();
    private PkUserAdapter mLeftPKAdapter;
    private PkUserAdapter mRightPKAdapter;
    /**
     * Chat list adapter, rebuilt on every initView. addNewMessage, the room notice and room join
     * notices add rows to it.
     */
    private BigRoomTextAdapter mTextRecyclerAdapter;
    /**
     * Gift ranking adapter filled from the room info's devoteList. An empty or missing list keeps
     * the previous ranking on screen.
     */
    private TopUserAdapter mTopUserRecyclerAdapter;
    /**
     * PK invite popup. setPKApplyDialog creates it, and both its dismiss listener and
     * onLinkMicPkClose set it back to null.
     */
    private PopupWindow mPkPopWindow;
    /**
     * Progress view inside the PK invite popup. The dismiss listener nulls it, and onApplyPkWait
     * stops scheduling ticks once it is null.
     */
    private ProgressTextView2 mLinkMicWaitProgress;
    /**
     * Wait label text loaded in initMicDialog and put in front of the seconds count in the invite
     * popup.
     */
    private String mLinkMicWaitString;
    /**
     * Label in the current invite popup. It is nulled on dismiss, which stops mMicHandler from
     * rescheduling its countdown.
     */
    private TextView mLinkMicWaitText;
    /**
     * Score-label slide built in initPKAnimation; release cancels it when a PK closes.
     */
    private ValueAnimator mAnimator1;
    private ValueAnimator mAnimator2;
    /**
     * The three PK end stages built in Pkend. release cancels whichever of them exist.
     */
    private ValueAnimator mEndAnimator1;
    private ScaleAnimation mEndAnim2;
    private ValueAnimator mEndAnimator3;
    /**
     * Enter animations for the two PK start images and score labels, loaded in initPKAnimation and
     * restarted by startAnim.
     */
    private Animation myAnim;
    private Animation myAnim2;
    /**
     * Beauty option icons. The click handler swaps their selected images and sets seekBarIndex to
     * choose what the slider edits.
     */
    ImageView ivBright, ivDermabrasion;
    /**
     * True until the gift button is first tapped. onPageOutWindow sets it again so the next room
     * builds a fresh gift dialog.
     */
    private boolean isFirstGift = true;
    /**
     * Gift dialog reused by later gift taps. onPageOutWindow nulls it along with isFirstGift being
     * reset.
     */
    private Dialog mGiftDialog = null;
    // seekBarIndex picks what the slider edits: 0 is dermabrasion, 1 is brightness.
    private int seekBarIndex;
    /**
     * Beauty levels held in memory, both starting at 0. Every slider change sends both values to
     * the engine, so the one not being edited keeps its last setting.
     */
    private float dermabrasionValue;
    private float brightValue;

    /**
     * Accept and refuse buttons of whichever invite popup was inflated last. The link and PK
     * popups both bind these fields and route their clicks to onClick.
     */
    TextView btn_accept;
    TextView btn_refuse;
    ImageView close_lianmai_img;
    CountdownView cuntdown_view;
    ImageView gift_iv;
    /**
     * Small link window. breakMicrophone reads its visibility to tell a small-window viewer link
     * from an anchor-to-anchor split view.
     */
    FrameLayout lianmai_layout;
    TextView lianmai_tv;
    /**
     * Anchor microphone button that opens the link-mic list. initView and clearRoomData hide it.
     */
    ImageView live_lianmai_iv;
    ImageView live_msg_iv;
    ImageView live_pk_iv;
    /**
     * PK start banner. Pkend scales and fades it; PkStartLayout and the end of Pkend's first stage
     * make it INVISIBLE.
     */
    LinearLayout live_start_pk_layout;
    FrameLayout livelayout;
    ImageView mCameraIv;
    /**
     * Full-screen video container. The anchor's stream or the own preview goes here, and both
     * invite popups are shown centred on it.
     */
    ConstraintLayout mContentFl;
    ConstraintLayout mContentSmallFl;// 连麦容器
    ImageView mCoverIv;
    TextView mFocusNumberTv;
    TextView mFocusTv;
    /**
     * Blurred cover over the video. setFurryCoverImgVisible decides when it may be hidden.
     */
    ImageView mFurryCoverIv;
    /**
     * SVGA player for gift effects. onDestroy stops its animation and nulls the field.
     */
    SVGAImageView mGifSv;
    LinearLayout mGiftContainerLl;
    ImageView mHeadIv;
    /**
     * Score labels. changePkTime reads them as floats to pick the PK winner.
     */
    TextView mLeft;
    /**
     * Left half of the split view. It receives this room's own anchor stream or the own local
     * preview, while mRightContainer receives the partner.
     */
    ViewGroup mLeftContainer;
    TextView mLiveEndTv;
    FrameLayout mLivingLayoutFl;
    RecyclerView mMessageRv;
    TextView mNickTv;
    ViewGroup mPkContainer;
    /**
     * Left side's share of the PK bar, set by onProgressChanged as a fraction from 0 to 1.
     */
    PkProgressBar mPkProgressBar;
    CardView mPkProgressBarCard;
    ProgressTextView2 mPkWaitProgress;
    RecyclerView mRecyclerView;
    /**
     * Draw-result image. Pkend returns at once when it is null.
     */
    ImageView mResultImageView;
    TextView mRight;
    ViewGroup mRightContainer;
    LinearLayout mStartBottomLl;
    FrameLayout mStartLiveFl;
    LinearLayout mTopInfoLl;
    RecyclerView mTopUserRv;
    TextView mTotalNumberTv;//直播间总人数;
    /**
     * PK or link close button. Viewers who tap it only hide it.
     */
    ImageView pk_close_img;
    /**
     * Split-view area used for both anchor links and PK. While it is visible,
     * setFurryCoverImgVisible keeps the cover shown for role 0.
     */
    RelativeLayout pk_layout;
    /**
     * PK header with both avatars and names. setPkBtnVisible does not show the PK button while
     * this header is visible.
     */
    RelativeLayout pk_layout01;
    RecyclerView pk_left_recyclerview;
    /**
     * Row holding the two PK ranking lists. A successful progressPkUrl shows it and
     * onLinkMicPkClose with a non-zero argument hides it.
     */
    LinearLayout pk_level_layout;
    /**
     * Victory images over the left and right side. getEndValueAnimator shows one of them, and
     * onSendPkWait hides both.
     */
    ImageView pk_result01_img;
    ImageView pk_result02_img;
    RecyclerView pk_right_recyclerview;
    ImageView pk_start01;
    ImageView pk_start02;
    ImageView pk_user_img01;
    ImageView pk_user_img02;
    TextView pk_user_nickName01;
    TextView pk_user_nickName02;
    //我的美颜
    BubbleSeekBar seekBar;
    /**
     * Container of the PK countdown, shown by showTime and hidden by hideTime.
     */
    LinearLayout time_layout;
    /**
     * PK invite message banner, made INVISIBLE by PkStartLayout and by the first stage of Pkend.
     */
    RelativeLayout user_pk_msg_layout;


    /**
     * Anchor side, called only after SuccessMicrophone's server call succeeded: sends type 4 to
     * the user who sent the apply message. On that user's device parseMicMessage handles type 4 by
     * setting mRole to "1" and running SendStream.
     */
    private void AgreeToLianmai() {
        // mApplySendMsgUid is the sender recorded by getMicApplyData, so the reply goes to whoever
        // sent the most recent one-to-one message.
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, mApplySendMsgUid);

        Log.v("tags", mApplyUid + "-----uid----同意对方连麦申请");
        CustomMessageBean mLiveBean = new CustomMessageBean();
        mLiveBean.type = "4";
        mLiveBean.t_role = "1";
        mLiveBean.uid = getUserId();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "同意连麦申请";
        // The body is the JSON of the bean; an empty string skips the send without any toast.
        String connect = JSON.toJSONString(mLiveBean);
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
        // The reply goes to the last one-to-one sender when known, otherwise to the room's live
        // uid; every PK reply uses the same fallback. Type 13 makes the applicant set
        // isMySelfApply and call showPkMessage with "1", which answers with type 14 and announces
        // the PK to its own room group.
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
        mLiveBean.uid = getUserId();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "对方同意PK";
        mLiveBean.t_role = "1";
        String connect = JSON.toJSONString(mLiveBean);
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
        // Sent by the applicant from showPkMessage status "1". The receiver's type 14 branch
        // clears isMySelfApply and calls showPkMessage with "2", which only announces the PK to
        // that receiver's room group.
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
        mLiveBean.uid = getUserId();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "接收到对方同意PK的请求";
        mLiveBean.t_role = "1";
        String connect = JSON.toJSONString(mLiveBean);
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
        // Sent from the btn_refuse click while the PK popup is shown. Type 12 makes the applicant
        // toast the refusal and set isReply.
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
        mLiveBean.uid = getUserId();
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "拒绝对方PK";
        mLiveBean.t_role = "1";
        String connect = JSON.toJSONString(mLiveBean);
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
     * @param bean             收到的消息
     * @param conversationType 消息来源，"c2c" 或 "group"
     */
    private void AcceptMicData(CustomMessageBean bean, String conversationType) {
        // Group calls come from type 5 broadcasts, and c2c calls from parseMicMessage after it has
        // subscribed to the partner's channel. t_role "1" is an anchor-to-anchor link; any other
        // role is a viewer link shown in the small window.
        if (bean.t_role.equals("1")) {
            if (conversationType.equals("c2c")) {
                setPkBtnVisible(true);
                pk_layout.setVisibility(View.VISIBLE);
                setFurryCoverImgVisible(true);
                // mApplyUid was set from the apply message's uid in showMicApplyDialog and must be
                // numeric. delayUserView type 1 puts that anchor on the right and a local view on
                // the left.
                int Mid = Integer.parseInt(mApplyUid);
                delayUserView(Mid, 1);
                Log.v("tags", "通知自己直播中的观众========================");
                noticeGroupIsPushed(mMyRoles + "");
            } else if (conversationType.equals("group")) {
                Log.v("tags", "测试观众界面刷新=======================appuid=" + bean.other_id + "---------isFromAnchor=" + bean.isFromAnchor);
                // Only a group notice carrying isFromAnchor "1" changes anything for viewers. The
                // viewer rebuilds its engine and rejoins the room channel, and because freeStatus
                // is now "1", onUserJoined places the identity 2 user in the split view.
                if (!StringUtils.isEmpty(bean.isFromAnchor)) {
                    if (bean.isFromAnchor.equals("1")) {
                        isAnchorMicProcessing = true;
                        freeStatus = "1";
                        //连麦时候重置推流info
                        isAudience = true;
                        // If no engine is held, no new one is created here and the viewer keeps
                        // its current state.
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
            // Only a user whose own t_role is 1 marks the anchor link as active; freeStatus "0"
            // and the small window follow for every role. bean.uid is the linked user and must be
            // numeric.
            if (AppManager.getInstance().getUserInfo().t_role == 1) {
                isAnchorMicProcessing = true;
            }
            freeStatus = "0";
            lianmai_layout.setVisibility(View.VISIBLE);
            int appuid = Integer.parseInt(bean.uid);
            delayUserView(appuid, 2);
        }


    }

    /**
     * Resets the PK start controls and restarts the send-wait countdown. A viewer's count of 0
     * ends the wait on the first tick a second later, because onSendPkWait decrements it to -1;
     * the host's count of 10 lasts ten ticks.
     */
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
        // INVISIBLE rather than GONE keeps the banners' space in the layout.
        if (live_start_pk_layout.getVisibility() == View.VISIBLE) {
            live_start_pk_layout.setVisibility(View.INVISIBLE);
        }
        if (user_pk_msg_layout.getVisibility() == View.VISIBLE) {
            user_pk_msg_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Registers the invitation with the server, with this room's actor as anchorId and mApplyUid
     * as userId, then sends type 11 through sendPkMsg. mApplyUid must hold the other anchor, which
     * onUserJoined records when an identity 2 user joins this anchor's channel.
     */
    private void SendPkRequest() {
        //发送 http请求
        Map<String, Object> userMap_3 = new HashMap<>();
        userMap_3.put("anchorId", mActorId + "");
        userMap_3.put("userId", mApplyUid);
        Log.v("==--", mApplyUid + "======申请者=" + mActorId);
        OkHttpUtils.post()
                .url("http:///service.example/app/apply-pk.html")
                .addParams("param", JsonUtil.toJson(userMap_3))
                .build()
                .execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            //网络请求成功
                            sendPkMsg();
                        } else {
                            ToastResUtil.showToast(response == null ? getString(R.string.system_error) : response.m_strMessage + "");
                        }
                    }
                });


    }

    //PK相应对方请求

    private void AgreePkRequest() {
        Map<String, Object> userMap_3 = new HashMap<>();
        userMap_3.put("anchorId", mApplyUid + "");
        userMap_3.put("userId", mActorId + "");
        Log.v("==--", mApplyUid + "======被申请者=" + mActorId);
        OkHttpUtils.post()
                .url("http:///service.example/app/agree-pk.html")
                .addParams("param", JsonUtil.toJson(userMap_3))
                .build()
                .execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            //网络请求成功
                            if (!StringUtils.isEmpty(response.m_object)) {
                                isPK = true;
                            }
                            AgreePkMsg();
                        } else {
                            ToastResUtil.showToast(response == null ? getString(R.string.system_error) : response.m_strMessage + "");
                        }
                    }
                });


    }

    /**
     * Ends or refuses a PK on the server. Both outcomes call PkStartLayout to reset the start
     * controls; only status 1 also clears isPK and sets mIsPkEnd. It also runs 3000 ms after a
     * draw and from the pk_close_img click.
     */
    private void RefusePkRequest() {
        Map<String, Object> userMap_3 = new HashMap<>();
        userMap_3.put("anchorId", mApplyUid + "");
        userMap_3.put("userId", mActorId + "");
        Log.v("==--", mApplyUid + "======被申请者=" + mActorId);
        OkHttpUtils.post()
                .url("http:///service.example/app/break-pk.html")
                .addParams("param", JsonUtil.toJson(userMap_3))
                .build()
                .execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            //网络请求成功
                            isPK = false;
                            mIsPkEnd = true;
                            PkStartLayout();
                        } else {
                            PkStartLayout();
                            ToastResUtil.showToast(response == null ? getString(R.string.system_error) : response.m_strMessage + "");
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
        mapParams.put("userId", getUserId());
        mapParams.put("anchorId", mActorId + "");
        Log.v("==--", getUserId() + "-----" + mActorId);
        OkHttpUtils.post()
                .url("http:///service.example/app/apply-microphone.html")
                .addParams("param", JsonUtil.toJson(mapParams))
                .build()
                .execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {
                    @Override
                    public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            sendMicData(mLiveUid);
                        } else {
                            ToastResUtil.showToast(response == null ? getString(R.string.system_error) : response.m_strMessage + "");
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
            delayShow(getUserId(), 2);
        } else {
            delayShow(getUserId(), 1);
        }

        noticeLiveUserIsPushed(mMyRoles + "");
    }

    /**
     * 观众收到PK消息后  刷新PK界面
     */
    private void RefreshPKUI(CustomMessageBean bean) {
        isPK = true;
        isAudience = true;
        if (!StringUtils.isEmpty(bean)) {
            CustomMessageBean mLiveBean = new CustomMessageBean();
            mLiveBean.nickName = bean.nickName;
            mLiveBean.headUrl = bean.headUrl;
            mLiveBean.uid = bean.other_id;
            mLiveBean.roomid = bean.roomid;
            Log.v("tags", bean.other_id + "--------观众看到-----------------------------有PK人信息啦");
            // Status "0" sends no PK message from showPkMessage; it only fills both slots and runs
            // one changePkTime tick, which starts the countdown.
            showPkMessage(mLiveBean, "0");
            isAnchorPKProcessing = true;
            pk_layout.setVisibility(View.VISIBLE);
            setFurryCoverImgVisible(true);
            mApplyUid = bean.other_id;
            isMySelfApply = false;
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
        mLiveBean.uid = getUserId();
        mLiveBean.other_id = other_id;
        mLiveBean.roomid = mRoomId + "";
        mLiveBean.desc = "通知观众更新PK界面";
        mLiveBean.t_role = "1";
        Log.v("tags", "mApplySendMsgUid=" + mApplySendMsgUid + "===========mApplyUid=" + mApplyUid);
        String connect = JSON.toJSONString(mLiveBean);
        if (!TextUtils.isEmpty(connect)) {
            TIMCustomElem elem_3 = new TIMCustomElem();
            elem_3.setData(connect.getBytes());
            elem_3.setDesc("通知观众更新PK界面");
            sendMicMessage(elem_3);
        }
    }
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
        postFormBuilder.addParams("param", JsonUtil.toJson(map));
        postFormBuilder.build().execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {

            @Override
            public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    ToastResUtil.showToast(response == null ? getString(R.string.system_error) : "" + response.m_strMessage);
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
        postFormBuilder.addParams("param", JsonUtil.toJson(map));
        postFormBuilder.build().execute(new JsonResponseCallback<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    Log.v("tags","--------------------关闭啦==22");
                    ToastResUtil.showToast(getApplicationContext(), R.string.have_finish_live);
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
        postFormBuilder.addParams("param", JsonUtil.toJson(map));
        postFormBuilder.build().execute(new JsonResponseCallback<BaseResponse<LiveMicBean>>() {

            @Override
            public void onResponse(BaseResponse<LiveMicBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    ToastResUtil.showToast(response == null ? getString(R.string.system_error) : "" + response.m_strMessage);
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

                        // Broadcasts type 6 to the room group, which makes viewers rebuild their
                        // engine and close any PK view.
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

                    // Shared cleanup for both types: removes the small-window surfaces, hides the
                    // window, clears isLianMai and hides the PK button.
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
            region1.width = 1.0 / 3;
            region1.height = 1;
            // 同一层级--表示在同一个层级，一左一右--或者说几个人一起，只要不同重复就成
            region1.zOrder = 1;
            regions.add(region1);
        }

        // Copies the list, which holds zero or one region, into the array the compositing layout
        // takes.
        VideoCompositingLayout.Region[] regsArray = new VideoCompositingLayout.Region[regions
                .size()];
        for (int i = 0; i < regions.size(); i++) {
            regsArray[i] = regions.get(i);
        }
        return regsArray;
    }

    /**
     * Same id rule as buildMicRemoteLayoutLocation. The single region covers the whole frame: it
     * starts at (0, 0) with a size of 1 × 1.
     */
    private VideoCompositingLayout.Region[] buildRemoteLayoutLocation() {

        List<VideoCompositingLayout.Region> regions = new ArrayList<>();
        if(Long.parseLong(getUserId()) > 0){
            VideoCompositingLayout.Region region1 = new VideoCompositingLayout.Region();
            region1.mUserID = Long.parseLong(getUserId());
            region1.x = 0;
            region1.y = 0;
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
            // Read before onLinkMicPkEnd sets it: the PK's end shows the result, the end of the
            // countdown that follows it closes the PK.
            boolean ended = mIsPkEnd;
            // For example, left "12.0" and right "8.0" name this room's actor as winner, and "0.0"
            // on both sides is a draw.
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
            // Trace of a decided PK: the first time the count reaches zero, onLinkMicPkEnd sets
            // mIsPkEnd and restarts the count at 10000, and ended is still false. Ten ticks later
            // ended is true, onLinkMicPkEnd returns at once and the PK view closes.
            if (ended) {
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
        // The engine is dropped without a replacement; onPageSelected's initTTT builds one for the
        // next room.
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
        // Also clears every mPKHandler message, cancels the PK animations and hides pk_layout.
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
        // The work is posted to the decor view, so it runs on the main thread even when called
        // from an IM or network callback. userId must parse as an int.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SurfaceView localSurface = TTTRtcEngine.CreateRendererView(BigHouseListActivity.this);
                if(mTttRtcEngine != null){
                    mTttRtcEngine.setupLocalVideo(new VideoCanvas(Integer.parseInt(userId), 160102, localSurface), getRequestedOrientation());
                }

                // Type 0 is the own full-screen preview after a link ends; it also hides both link
                // views and sets isReply so the user can apply again.
                if(type == 0){
                    Log.v("tags","-----黑屏了--不知道怎么回事");
                    setFurryCoverImgVisible(false);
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
                    setFurryCoverImgVisible(true);
                    pk_layout.setVisibility(View.VISIBLE);
                    mLeftContainer.addView(localSurface);
                }


                // When a preview surface is destroyed, the beauty manager is destroyed too if one
                // is held.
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
                // Type 1 also unmutes the local audio and the peer, so both anchors hear each
                // other.
                if(type == 1){
                    pk_layout.setVisibility(View.VISIBLE);
                    setFurryCoverImgVisible(true);
                    if(!StringUtils.isEmpty(mTttRtcEngine)){
                        mTttRtcEngine.muteLocalAudioStream(false);
                        mTttRtcEngine.muteRemoteSpeaking(peerId,false);
                    }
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
                    // The close button is hidden because a viewer watching a PK has no link of its
                    // own to close.
                    if(pk_close_img.getVisibility() == View.VISIBLE){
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
                    if(pk_close_img.getVisibility() == View.VISIBLE){
                        pk_close_img.setVisibility(View.GONE);
                    }
                    setFurryCoverImgVisible(true);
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

    /**
     * Sends type 6 to report that this side closed the link, then stops the PK timers and hides
     * the PK header. Types 1 and 2 address the room group and type 3 the applicant one-to-one; any
     * other type sends wherever mMicConversation last pointed.
     */
    private void finishLianMai(int type) {
        Log.v("tags", "关闭连麦------------" + type + "----------------是不是死循环");
        if (type == 1 || type == 2) {
            //群聊会话
            mMicConversation = mTimManager.getConversation(TIMConversationType.Group, "" + mChatRoomId);
        } else if (type == 3) {
            //发给申请方的单聊会话
            mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, "" + mApplySendMsgUid);
        }


        Log.v("tags", mLiveUid + "-----uid----我已关闭推流");
        CustomMessageBean customMessageBean = new CustomMessageBean();
        customMessageBean.type = "6";
        customMessageBean.t_role = mMyRoles + "";
        customMessageBean.uid = getUserId();
        customMessageBean.roomid = mRoomId + "";
        customMessageBean.desc = "我已关闭连麦，请求关麦";
        String json = JSON.toJSONString(customMessageBean);

        if (!TextUtils.isEmpty(json)) {
            TIMCustomElem timCustomElem = new TIMCustomElem();
            timCustomElem.setData(json.getBytes());
            timCustomElem.setDesc("我已关闭连麦，请求关麦");
            //把消息发出去
            sendMicMessage(timCustomElem);
        }

        //关闭handler
        if (mPKHandler != null) {
            mPKHandler.removeCallbacksAndMessages(null);
        }
        //关闭PKUI
        if (pk_layout01 != null) {
            pk_layout01.setVisibility(View.GONE);
        }
        setPkBtnVisible(false);
        // Only the group-addressed types unfreeze the room list that delayShow type 1 froze.
        if (type == 1 || type == 2) {
            Log.e("tags", "@@@@@@@@@@@@@@@@@222");
            setScrollFrozen(false);
        }


    }

    /**
     * Loads the room header and restores any running link or PK for someone entering mid-session.
     * The loading dialog is dismissed in onAfter and onError as well as in onResponse, so it
     * closes on every outcome.
     */
    private void getActorInfo(String userid, String uid) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", userid);
        param.put("anchorId", uid);
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url("http:///service.example/app/userMixBigRoom.html");
        PostFormBuilder formBuilder = (PostFormBuilder) builder;
        formBuilder.addParams("param", JsonUtil.toJson(param));
        formBuilder.build().execute(new JsonResponseCallback<BaseResponse<BigRoomInfoBean<BigRoomUserBean>>>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(BaseResponse<BigRoomInfoBean<BigRoomUserBean>> response, int id) {
                dismissLoadingDialog();
                // A failed reply leaves every field and view from the previous room unchanged.
                if (response == null || response.m_istatus != 1) {
                    return;
                }
                BigRoomInfoBean<BigRoomUserBean> m_object = response.m_object;

                // Stored before any view is updated, so showPkMessage and onBigRoomCountChange
                // read this room's data from now on.
                mRoomInfoBean = m_object;

                //获取用户的头像及昵称
                if (m_object != null) {
                    mActorHeadImg = m_object.t_handImg;
                    if (!TextUtils.isEmpty(mActorHeadImg)) {
                        Glide.with(BigHouseListActivity.this).load(mActorHeadImg).into(mHeadIv);
                    } else {
                        mHeadIv.setImageResource(R.drawable.default_head_img);
                    }

                    Log.v("tags", m_object.t_nickName + "------name");
                    //昵称
                    if (!StringUtils.isEmpty(m_object.t_nickName)) {
                        mNickTv.setText(m_object.t_nickName);
                    }

                    //ID号
                    if (!StringUtils.isEmpty(m_object.idCard)) {
                        mLiveUid = m_object.idCard;
                        mFocusNumberTv.setText("ID:" + m_object.idCard + "");
                    }

                    int follow = m_object.followNumber;
                    if (follow > 0) {
                        String hotStr = "";

                        if (follow < 10000) {
                            hotStr = follow + "";

                        } else {
                            hotStr = new BigDecimal(follow).divide(new BigDecimal(10000), 1, RoundingMode.UP) + mContext.getString(R.string.number_ten_thousand);
                        }

                    }
                    //关注
                    if (m_object.isFollow == 0 && ("" + AppManager.getInstance().getUserInfo().t_id).equals(userid)) {
                        //说明不是关注的，需要显示关注
                        mFocusTv.setVisibility(View.VISIBLE);
                    }
                    //浏览量
                    int hot = m_object.viewer;

                    String hotStr = "";
                    // Counts of 10000 and above are shown in ten-thousands with one decimal
                    // rounded up, followed by the unit string: 12345 gives 1.3 and exactly 10000
                    // gives 1.0.
                    if (hot < 10000) {
                        hotStr = hot + "";
                    } else {
                        hotStr = new BigDecimal(hot).divide(new BigDecimal(10000), 1, RoundingMode.UP) + mContext.getString(R.string.number_ten_thousand);
                    }

                    if (!StringUtils.isEmpty(hotStr)) {
                        mTotalNumberTv.setText(hotStr);
                        // A count of exactly "0" hides the viewer label.
                        if (!hotStr.equals("0")) {
                            mTotalNumberTv.setVisibility(View.VISIBLE);
                        } else {
                            mTotalNumberTv.setVisibility(View.GONE);
                        }

                    } else {
                        mTotalNumberTv.setVisibility(View.GONE);
                    }

                    //送礼榜
                    List<BigRoomUserBean> big3 = m_object.devoteList;
                    // An empty or missing ranking keeps whatever the adapter showed before.
                    if (big3 != null && big3.size() > 0) {
                        mTopUserRecyclerAdapter.setData(big3);
                    }

                    //处理公告
                    String msg = m_object.warning;

                    // The room notice is added as a type 3 row in the chat list.
                    if (!TextUtils.isEmpty(msg)) {
                        if (mTextRecyclerAdapter != null) {
                            BigRoomTextBean bigRoomTextBean = new BigRoomTextBean();
                            bigRoomTextBean.content = msg;
                            bigRoomTextBean.type = 3;

                            mTextRecyclerAdapter.addData(bigRoomTextBean);
                        }


                    }
                    //判断主播是否开播，0为未开播
                    Log.v("tags", m_object.isDebut + "----------------1");
                    if (m_object.isDebut == 0) {
                        mLiveEndTv.setText(getString(R.string.live_not_start));
                        mLiveEndTv.setVisibility(View.VISIBLE);
                        mTotalNumberTv.setVisibility(View.GONE);
                    } else {
                        mLiveEndTv.setVisibility(View.GONE);
                    }

                    // unionStatus "1" means a link is running. freeStatus "0" shows the partner's
                    // stream in the small window at once; any other value opens the split view and
                    // leaves onUserJoined to place the partner. unionUserInfo.userId must be
                    // numeric.
                    if (!StringUtils.isEmpty(m_object.unionStatus)) {
                        if (m_object.unionStatus.equals("1")) {
                            isAudience = true;
                            if (mTttRtcEngine != null) {
                                mTttRtcEngine.enableDualStreamMode(true);
                            }
                            if (!StringUtils.isEmpty(m_object.unionUserInfo)) {
                                mMicRoomId = m_object.unionUserInfo.roomId;
                                freeStatus = m_object.unionUserInfo.freeStatus;
                                if (!StringUtils.isEmpty(m_object.unionUserInfo.freeStatus)) {

                                    if (m_object.unionUserInfo.freeStatus.equals("0")) {
                                        lianmai_layout.setVisibility(View.VISIBLE);
                                        delayUserView(Integer.parseInt(m_object.unionUserInfo.userId), 2);
                                    } else {
                                        //显示PK特效界面
                                        isAnchorMicProcessing = true;

                                        pk_layout.setVisibility(View.VISIBLE);

                                        setFurryCoverImgVisible(true);

                                        Log.v("tags", m_object.unionUserInfo.userId + "------------" + m_object.unionUserInfo.idCard);
                                    }
                                }
                            }
                        } else {
                            Log.v("tags", "关闭连麦UI---------------1");
                            //没有连麦，关闭连麦与PK界面
                            lianmai_layout.setVisibility(View.GONE);
                            pk_layout.setVisibility(View.GONE);
                            isReply = true;

                        }
                    } else {
                        Log.v("tags", "关闭连麦UI---------------2");
                        //没有连麦，关闭连麦与PK界面
                        lianmai_layout.setVisibility(View.GONE);
                        pk_layout.setVisibility(View.GONE);
                        isReply = true;
                    }



                    //判断是否处于PK
                    if (!StringUtils.isEmpty(m_object.pkStatus)) {
                        if (m_object.pkStatus.equals("1")) {
                            //处于PK状态，显示PK的界面
                            isPK = true;
                            isAudience = true;

                            if (!StringUtils.isEmpty(m_object.pkUserInfo)) {
                                CustomMessageBean customMessageBean = new CustomMessageBean();
                                customMessageBean.nickName = m_object.pkUserInfo.nickName;
                                customMessageBean.headUrl = m_object.pkUserInfo.headImage;
                                customMessageBean.uid = m_object.pkUserInfo.userId;
                                customMessageBean.roomid = m_object.pkUserInfo.roomId;

                                Log.v("tags", "-------------------------------------有PK人信息啦");
                                showPkMessage(customMessageBean, "0");

                                //已经进入到了PK界面
                                isAnchorPKProcessing = true;

                                pk_layout.setVisibility(View.VISIBLE);
                                pk_layout01.setVisibility(View.VISIBLE);

                                setFurryCoverImgVisible(true);

                                mApplyUid = m_object.pkUserInfo.userId;

                                isMySelfApply = true;
                                progressPkUrl();
                                //开始
                                startAnim();

                            }
                        } else {
                            pk_layout01.setVisibility(View.GONE);
                        }
                    } else {
                        pk_layout01.setVisibility(View.GONE);
                    }
                }

                dismissLoadingDialog();

            }
        });
    }

    /**
     * Builds the last stage of the PK result: state 0 moves the draw image, 1 shows and moves the
     * right victory image, and -1 the left one, each 80 dp down over 1500 ms. Pkend passes only
     * these three values.
     */
    private ValueAnimator getEndValueAnimator(int state) {
        ObjectAnimator animator;

        if (state == 0) {
            animator = ObjectAnimator.ofFloat(mResultImageView, "translationY", DensityUtil.dp2px(80));
        } else if (state == 1) {
            pk_result02_img.setVisibility(View.VISIBLE);
            pk_result02_img.setImageResource(R.drawable.pk_victory);
            //右边赢了
            animator = ObjectAnimator.ofFloat(pk_result02_img, "translationY", DensityUtil.dp2px(80));
        } else if (state == -1) {
            //显示左边胜利图片
            pk_result01_img.setVisibility(View.VISIBLE);
            pk_result01_img.setImageResource(R.drawable.pk_victory);

            //左边赢了
            animator = ObjectAnimator.ofFloat(pk_result01_img, "translationY", DensityUtil.dp2px(80));

        } else {
            animator = null;
        }
        animator.setDuration(1500);
        return animator;
    }

    //获取全部送礼物列表
    private void getGiftList() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId());
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url("http:///service.example/app/getGiftList.html");
        PostFormBuilder formBuilder = (PostFormBuilder) builder;
        formBuilder.addParams("param", JsonUtil.toJson(param));
        formBuilder.build().execute(new JsonResponseCallback<BaseListResponse<GiftBean>>() {
            @Override
            public void onResponse(BaseListResponse<GiftBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    return;
                }

                List<GiftBean> m_object = response.m_object;
                // Only a non-empty list replaces mGiftBeans; a failed or empty reply keeps the
                // previous gifts for the next gift dialog.
                if (m_object != null && m_object.size() > 0) {

                    mGiftBeans=m_object;

                }
            }
        });
    }

    //获取我的可用余额
    private void getMyGold(final TextView mGoldTv) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId());
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url("http:///service.example/app/getQueryUserBalance.html");
        PostFormBuilder formBuilder = (PostFormBuilder) builder;
        formBuilder.addParams("param", JsonUtil.toJson(param));
        formBuilder.build().execute(new JsonResponseCallback<BaseResponse<BalanceBean>>() {
            @Override
            public void onResponse(BaseResponse<BalanceBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    return;
                }

                BalanceBean m_object = response.m_object;
                if (m_object != null) {
                    // The reward checks compare prices with mMyGoldNumber. Until this reply
                    // arrives it keeps its previous value, 0 for the first dialog, so an early
                    // reward tap is refused as not enough gold.
                    mMyGoldNumber = m_object.amount;
                    String ss = getResources().getString(R.string.can_use_gold) + mMyGoldNumber;
                    mGoldTv.setText(ss);
                    mGoldTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //获取本地红包列表
    private List<GoldBean> getLocalRedList() {
        // Six fixed gold amounts in display order; the three-column red-packet grid shows them in
        // two rows.
        List<GoldBean> beans = new ArrayList<>();

        GoldBean goldBean = new GoldBean();
        goldBean.goldNumber = 99;

        GoldBean goldBean2 = new GoldBean();
        goldBean2.goldNumber = 188;


        GoldBean goldBean3 = new GoldBean();
        goldBean3.goldNumber = 520;


        GoldBean goldBean4 = new GoldBean();
        goldBean4.goldNumber = 999;


        GoldBean goldBean5 = new GoldBean();
        goldBean5.goldNumber = 1314;


        GoldBean goldBean6 = new GoldBean();
        goldBean6.goldNumber = 8888;


        beans.add(0, goldBean);
        beans.add(1, goldBean2);
        beans.add(2, goldBean3);
        beans.add(3, goldBean4);
        beans.add(4, goldBean5);
        beans.add(5, goldBean6);

        return beans;
    }

    /**
     * Records the sender first, so every reply built while this message is parsed goes back to
     * that user.
     */
    private void getMicApplyData(TIMMessage timMessage) {
        //通过解析message 来确定 当前处于哪个阶段
        mApplySendMsgUid = timMessage.getSender();
        Log.v("tags", timMessage.getSender() + "----------------sender-");
        // Every custom element is parsed in order; text elements in a one-to-one message are
        // ignored.
        for (int i = 0; i < timMessage.getElementCount(); ++i) {

            TIMElem timElem = timMessage.getElement(i);
            Log.v("tags", timElem.getType() + "---------type1");
            //自定义消息
            if (timElem.getType() == TIMElemType.Custom) {
                TIMCustomElem custom = (TIMCustomElem) timElem;
                byte[] data = custom.getData();


                String key = new String(data);
                parseMicMessage(key);
            }


        }
    }

    /**
     * Fills the PK header from progress data. For example, anchorId "100" with mActorId 100 puts
     * the applicant anchor's avatar and name on the left; otherwise the sides swap, so this room's
     * own anchor is always on the left.
     */
    private void getPkUserMsg(ProgressPkBean progressPkBean) {
        if (progressPkBean.anchorId.equals("" + mActorId)) {
            //当前房间主播是PK发起方，显示在左边

            if (!StringUtils.isEmpty(progressPkBean.anchorHeadImage)) {
                Glide.with(mContext).load(progressPkBean.anchorHeadImage).into(pk_user_img01);
            } else {
                Glide.with(mContext).load(R.drawable.default_head_img).into(pk_user_img01);

            }
            if (!StringUtils.isEmpty(progressPkBean.userHeadImage)) {
                Glide.with(mContext).load(progressPkBean.userHeadImage).into(pk_user_img02);
            } else {
                Glide.with(mContext).load(R.drawable.default_head_img).into(pk_user_img02);
            }

            pk_user_nickName01.setText(progressPkBean.anchorNickName + "");
            pk_user_nickName02.setText(progressPkBean.userNickName + "");
        } else {
            //当前房间主播是PK接受方，同样显示在左边
            if (!StringUtils.isEmpty(progressPkBean.userHeadImage)) {
                Glide.with(mContext).load(progressPkBean.userHeadImage).into(pk_user_img01);
            } else {
                Glide.with(mContext).load(R.drawable.default_head_img).into(pk_user_img01);
            }
            if (!StringUtils.isEmpty(progressPkBean.anchorHeadImage)) {
                Glide.with(mContext).load(progressPkBean.anchorHeadImage).into(pk_user_img02);
            } else {
                Glide.with(mContext).load(R.drawable.default_head_img).into(pk_user_img02);
            }
            pk_user_nickName01.setText(progressPkBean.userNickName + "");
            pk_user_nickName02.setText(progressPkBean.anchorNickName + "");
        }

    }

    //获取自己的头像与昵称
    private void getSelfInfo() {

        // Both cached values must be non-empty to be used. Otherwise the server is asked, and a
        // failed reply leaves both fields empty.
        String headImage = UserInfoUtil.getUserInfo(mContext).headUrl;
        String nickName = UserInfoUtil.getUserInfo(mContext).nickName;
        if (!TextUtils.isEmpty(headImage) && !TextUtils.isEmpty(nickName)) {
            mSelfHeadUrl = headImage;
            mSelfNickName = nickName;
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("userId", getUserId());
            OkHttpRequestBuilder builder = OkHttpUtils.post();
            builder.url("http:///service.example/app/index.html");
            PostFormBuilder formBuilder = (PostFormBuilder) builder;
            formBuilder.addParams("param", JsonUtil.toJson(param));
            formBuilder.build().execute(new JsonResponseCallback<BaseResponse<UserCenterBean>>() {
                @Override
                public void onResponse(BaseResponse<UserCenterBean> response, int id) {
                    if (response == null || response.m_istatus != 1) {
                        return;
                    }
                    UserCenterBean m_object;
                    m_object = response.m_object;

                    if (m_object != null) {
                        //不为空的情况下获取昵称 与头像

                        mSelfHeadUrl = m_object.handImg;
                        mSelfNickName = m_object.nickName;
                    }

                }
            });


        }


    }

    private void getShareUrl() {
        LogUtil.fetch(new BeanCallback<ErWeiBean>() {
            @Override
            public void onSuccess(ErWeiBean erWeiBean) {
                // A result that arrives while the activity is finishing is dropped, and a null
                // bean keeps the cached url from initShare.
                if (isFinishing() || erWeiBean == null) {
                    return;
                }
                mShareUrl = erWeiBean.shareUrl;
            }
        });
    }

    private void getUserCoverImg() {
        Map map = new HashMap<>();
        map.put("userId", getUserId());
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("http:///host.example/app/getUserCoverImg.html");
        PostFormBuilder postBuilder = (PostFormBuilder) requestBuilder;
        postBuilder.addParams("param", JsonUtil.toJson(map));
        postBuilder.build()
                .execute(new JsonResponseCallback<BaseResponse<CoverBean>>() {
                    @Override
                    public void onResponse(BaseResponse<CoverBean> response, int id) {
                        // Only status 1 replaces mCoverBean; the image loads only when the cover
                        // path is non-empty, otherwise the current image stays.
                        if (response != null && response.m_istatus == 1) {
                            mCoverBean = response.m_object;
                            if (mCoverBean != null && !TextUtils.isEmpty(mCoverBean.t_cover_img)) {
                                Glide.with(BigHouseListActivity.this).load(mCoverBean.t_cover_img).into(mCoverIv);
                            }
                        }
                    }
                });
    }

    /**
     * 初始化分享、礼物动画和IM消息监听
     */
    private void initConfig() {
        // From the listener registration below, this activity receives every IM message delivered
        // through the TIMManager singleton.
        mTencent = Tencent.createInstance("", getApplicationContext());
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxApi.registerApp("YOUR_WX_APP_ID");

        // The gift queue is set up with this activity and the overlay's gift container, so that
        // container must already have been found.
        GiftAnimQueue.init(this);
        GiftAnimQueue.setContainer(mGiftContainerLl);
        mTimManager = TIMManager.getInstance();//获取单例对象
        mTimManager.addMessageListener(this);//添加消息监听器
    }

    /**
     * 视频直播列表
     */
    private void initHouseAdapter(ArrayList<LiveBean> data) {
        mHouseAdapter = new LiveHouseAdapter(mContext, data,mPosition);//视频显示适配器
        mHouseAdapter.setOnPageListener(new LiveHouseAdapter.OnPageListener() {
            @Override
            public void onPageSelected(LiveBean bean, ConstraintLayout layout, int position, boolean isMyVideoPlay) {
                Log.e("tags", "onPageSelected----->" + bean.getT_user_id());
                mPosition = position;
                mRoomId = bean.t_room_id;
                mActorId = bean.t_user_id;
                mChatRoomId = bean.t_chat_room_id;
                // A view can have only one parent, and addView throws if it still has one, so the
                // shared content view is detached from wherever it sits before being attached to
                // the newly selected page.
                if (mMainContentView != null  && layout != null) {
                    layout.removeView(mMainContentView);//移除视频内容
                    ViewParent viewParent = mMainContentView.getParent();
                    if (viewParent != null) {
                        ViewGroup parent = (ViewGroup) viewParent;
                        // Skipped when the parent is already this layout, so the view is never
                        // added twice.
                        if (parent != layout) {
                            parent.removeView(mMainContentView);
                            layout.addView(mMainContentView);
                        }

                    } else {
                        layout.addView(mMainContentView);
                    }
                }
                // For another user's stream the room views are rebuilt using the ids just taken
                // from the bean.
                if (!isMyVideoPlay) {//播放其他人的视频
                    initTTT();
                    initView();
                }
            }
            @Override
            public void onPageOutWindow(String almostCompletelyVisible, ConstraintLayout layout, boolean isMyVideoPlay) {
                Log.e("tagss", "onPageOutWindow----->" + almostCompletelyVisible +"-----------mActorId="+mActorId);
                // || binds looser than &&, so this reads "no live uid, or (this actor's formatted
                // id matches and it is not my own video)"; room data and the gift state are
                // cleared in either case.
                if (TextUtils.isEmpty(mLiveUid)
                        || TimeFormatUtil.format(mActorId).equals(almostCompletelyVisible) && !isMyVideoPlay) {
                    clearRoomData();
                    isFirstGift=true;
                    mGiftDialog=null;
                    giftBean=null;
                }
            }
        });
        mRecyclerView.setAdapter(mHouseAdapter);
        mRecyclerView.setHasFixedSize(true);
        // The layout manager is set before scrollToPosition so the jump to mPosition can be laid
        // out, and 4 rows are prefetched.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setInitialPrefetchItemCount(4);//预加载
        mRecyclerView.scrollToPosition(mPosition);//定位到要显示的位置
    }

    /**
     * 初始化变量
     */
    private void initHouseView() {
        livelayout = (FrameLayout) findViewById(R.id.livelayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // From here on the overridden findViewById searches this inflated tree, so livelayout and
        // mRecyclerView above come from the activity layout and every view below comes from the
        // room overlay.
        mMainContentView= LayoutInflater.from(mContext).inflate(R.layout.activity_big_house_layout01, null, false);

        pk_level_layout=(LinearLayout)findViewById(R.id.pk_level_layout);
        pk_left_recyclerview=(RecyclerView)findViewById(R.id.pk_left_recyclerview);
        pk_right_recyclerview=(RecyclerView)findViewById(R.id.pk_right_recyclerview);

        mContentFl = (ConstraintLayout) findViewById(R.id.content_fl);
        mContentSmallFl = (ConstraintLayout) findViewById(R.id.content_small_fl);
        mFurryCoverIv = (ImageView) findViewById(R.id.furry_cover_iv);
        mLiveEndTv = (TextView) findViewById(R.id.live_end_tv);
        pk_layout=(RelativeLayout)findViewById(R.id.pk_layout);
        mHeadIv = (ImageView) findViewById(R.id.head_iv);
        mNickTv = (TextView) findViewById(R.id.nick_tv);
        mFocusNumberTv = (TextView) findViewById(R.id.focus_number_tv);
        mFocusTv = (TextView) findViewById(R.id.focus_tv);
        mTotalNumberTv = (TextView) findViewById(R.id.total_number_tv);

        live_lianmai_iv=(ImageView)findViewById(R.id.live_lianmai_iv);
        live_msg_iv=(ImageView)findViewById(R.id.live_msg_iv);

        mTopUserRv = (RecyclerView) findViewById(R.id.top_user_rv);
        mCameraIv = (ImageView) findViewById(R.id.camera_iv);
        mMessageRv = (RecyclerView) findViewById(R.id.message_rv);
        mGiftContainerLl = (LinearLayout) findViewById(R.id.gift_container_ll);
        mTopInfoLl = (LinearLayout) findViewById(R.id.top_info_ll);
        mGifSv = (SVGAImageView) findViewById(R.id.gif_sv);

        seekBar = (BubbleSeekBar) findViewById(R.id.seekBar);
        ivDermabrasion = (ImageView) findViewById(R.id.iv_dermabrasion);
        ivBright = (ImageView) findViewById(R.id.iv_bright);
        llBeauty = (LinearLayout) findViewById(R.id.ll_beauty);
        beautyTv = (TextView) findViewById(R.id.beauty_tv);
        lianmai_tv=(TextView)findViewById(R.id.lianmai_tv);

        live_pk_iv=(ImageView) findViewById(R.id.live_pk_iv);
        lianmai_layout=(FrameLayout)findViewById(R.id.lianmai_layout);
        close_lianmai_img=(ImageView)findViewById(R.id.close_lianmai_img);

        mLeftContainer = (ViewGroup) findViewById(R.id.left_container);
        mRightContainer = (ViewGroup) findViewById(R.id.right_container);
        mPkContainer = (ViewGroup) findViewById(R.id.pk_container);
        pk_close_img=(ImageView) findViewById(R.id.pk_close_img);//PK结束按钮
        pk_start01=(ImageView) findViewById(R.id.pk_start01);
        pk_start02=(ImageView) findViewById(R.id.pk_start02);
        mLeft = (TextView) findViewById(R.id.left);
        mRight = (TextView) findViewById(R.id.right);
        mPkProgressBarCard = (CardView) findViewById(R.id.progressbarcard);
        mPkWaitProgress = (ProgressTextView2) findViewById(R.id.pk_wait_progress);
        mPkProgressBar = (PkProgressBar) findViewById(R.id.progressbar);
        live_start_pk_layout=(LinearLayout) findViewById(R.id.live_start_pk_layout);//邀请主播PK的布局
        user_pk_msg_layout=(RelativeLayout) findViewById(R.id.user_pk_msg_layout);//邀请主播PK消息的布局
        mTime=(TextView) findViewById(R.id.live_time);//PK时间
        mResultImageView=(ImageView) findViewById(R.id.result);//PK结果图片
        pk_result01_img=(ImageView)findViewById(R.id.pk_result01_img);
        pk_result02_img=(ImageView)findViewById(R.id.pk_result02_img);
        time_layout=(LinearLayout)findViewById(R.id.time_layout);
        pk_layout01=(RelativeLayout) findViewById(R.id.pk_layout01);
        pk_user_img01=(ImageView) findViewById(R.id.pk_user_img01);
        pk_user_nickName01=(TextView) findViewById(R.id.pk_user_nickName01);
        pk_user_img02=(ImageView) findViewById(R.id.pk_user_img02);
        pk_user_nickName02=(TextView) findViewById(R.id.pk_user_nickName02);
        gift_iv=(ImageView)findViewById(R.id.gift_iv);
        cuntdown_view = (CountdownView) findViewById(R.id.cuntdown_view);

        onclickViewData();

        // The extras are read after the views are found. chat_room_list may be missing, in which
        // case the single-room layout is used.
        mFromType=getIntent().getIntExtra("from_type",0);
        mRoomId=getIntent().getLongExtra("room_id",0);
        mActorId=getIntent().getIntExtra("actor_id",0);
        mChatRoomId=getIntent().getLongExtra("chat_room_id",0);
        ArrayList<LiveBean> chat_room_list= (ArrayList<LiveBean>) getIntent().getSerializableExtra("chat_room_list");
        // chat_room_position arrives as a string; Integer.parseInt throws if it is missing or not
        // numeric.
        int chat_room_position=Integer.parseInt(getIntent().getStringExtra("chat_room_position"));

        if (!StringUtils.isEmpty(chat_room_list)) {
            mLiveList=chat_room_list;
        }
        if(!StringUtils.isEmpty(chat_room_position)){
            mPosition=chat_room_position;
        }

        // mFromType and mMyRoles are set to 0 here, after the from_type extra was read, so the
        // viewer paths apply until something sets them again.
        mFromType=0;
        mMyRoles=0;

        // Half the screen width in pixels is the PK slide distance, e.g. a 1080 px wide display
        // gives 540.
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mHalfScreenWidth = dm.widthPixels / 2;

        // Must run after the views are found, since the gift queue is handed mGiftContainerLl.
        initConfig();

        // initTTT joins the RTC channel named by mRoomId and initView joins the IM group
        // mChatRoomId, so both ids must be taken from the intent first.
        initTTT();
        initView();

        mDialogFragmentSet = new HashSet<>();
        // A non-empty list shows the swipeable room list and hides the single-room layout; an
        // empty or missing list does the reverse.
        if (!StringUtils.isEmpty(mLiveList) && mLiveList.size() > 0) {
            //房播放
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (livelayout != null) {
                livelayout.setVisibility(View.GONE);
            }
            initHouseAdapter(mLiveList);//视频直播列表
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (livelayout != null) {
                livelayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initMicDialog() {
        mLinkMicWaitString = StringResourceHelper.getString(R.string.link_mic_wait);
        // The no-argument Handler binds to the looper of the thread that creates it, the main
        // thread here, so handleMessage may touch views.
        mMicHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message is one second of the countdown. Starting from 3, the label shows
                // (2s), then (1s), and the third message dismisses the popup.
                mLinkMicWaitCount--;
                if (mLinkMicWaitCount > 0) {
                    // If the label is gone, no further tick is scheduled, so the countdown stops
                    // and the popup stays open.
                    if (mLinkMicWaitText != null) {
                        mLinkMicWaitText.setText(mLinkMicWaitString + "(" + mLinkMicWaitCount + "s)...");
                        if (mMicHandler != null) {
                            mMicHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                } else {
                    if (mLinkMicPopWindow != null) {
                        mLinkMicPopWindow.dismiss();
                    }
                }
            }
        };
    }

    private void initPKAnimation() {
        myAnim = AnimationUtils.loadAnimation(this,R.anim.left_anim_enter);
        // Fill-after keeps the views where the enter animations end rather than snapping them
        // back.
        myAnim.setFillAfter(true);
        pk_start01.startAnimation(myAnim);
        myAnim2 = AnimationUtils.loadAnimation(this,R.anim.right_anim_enter);
        myAnim2.setFillAfter(true);
        pk_start02.startAnimation(myAnim2);

        mLeft.startAnimation(myAnim);
        mRight.startAnimation(myAnim2);
        mLeft.setText("0");
        mRight.setText("0");
        // The score labels start off screen by half its width on opposite sides, e.g. -540 and
        // +540 px.
        mLeft.setTranslationX(-mHalfScreenWidth);
        mRight.setTranslationX(mHalfScreenWidth);
        // The animated value runs from 0 to the half width, so both labels meet at translation 0.
        // Halfway through, at 270 of 540, the left one is at -270 and the right one at +270.
        mAnimator1 = ValueAnimator.ofFloat(0, mHalfScreenWidth);
        mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                mLeft.setTranslationX(offset - mHalfScreenWidth);
                mRight.setTranslationX(mHalfScreenWidth - offset);
            }
        });
        mAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The progress card is shown only once the slide has finished, and the label
                // backgrounds are cleared at the same moment.
                if (mPkProgressBarCard != null && mPkProgressBarCard.getVisibility() != View.VISIBLE) {
                    mPkProgressBarCard.setVisibility(View.VISIBLE);
                }
                if (mLeft != null) {
                    mLeft.setBackground(null);
                }
                if (mRight != null) {
                    mRight.setBackground(null);
                }
            }
        });
        mAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        // The 400 ms slide is eased at both ends.
        mAnimator1.setDuration(400);

        // Half of 70 dp and of 41 dp, converted to pixels.
        mOffsetX = DensityUtil.dp2px(70) / 2;
        mOffsetY = DensityUtil.dp2px(41) / 2;
    }

    private void initPKDialog() {
        // Bound to the main looper like mMicHandler, so every PK tick runs on the UI thread and
        // can update views directly.
        mPKHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 0 runs the apply-PK wait, 1 the send-PK wait, 2 the PK timer.
                switch (msg.what) {
                    case WHAT_PK_WAIT_RECEIVE:
                        onApplyPkWait();
                        break;
                    case WHAT_PK_WAIT_SEND:
                        onSendPkWait();
                        break;
                    case WHAT_PK_TIME:
                        changePkTime();
                        break;
                }
            }
        };
    }

    private void hideSendPkWait() {
        mPkSend = false;
        if (mPKHandler != null) {
            // Only the send-wait messages (what == 1) are removed; apply-wait and timer messages
            // keep running.
            mPKHandler.removeMessages(WHAT_PK_WAIT_SEND);
        }
        setPkWaitProgressVisible(false);
    }

    private void initShare() {
        // The cached share url is used straight away, and getShareUrl then asks for a current one.
        // An empty cached value leaves mShareUrl as it was.
        String url = SharedPreferenceHelper.getShareUrl(getApplicationContext());
        if (!TextUtils.isEmpty(url)) {
            mShareUrl = url;
        }
        getShareUrl();
    }

    private void initTTT() {
        // The engine callbacks arrive through this handler object; the ones that touch views wrap
        // their work in runOnUiThread.
        mTttRtcEngine = TTTRtcEngine.create(getApplicationContext(), "YOUR_TTT_APP_ID", new TTTRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, final long uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFromType == 1) {
                            LogUtils.log("主播加入房间成功: " + uid);
                            ToastResUtil.showToast(getApplicationContext(), R.string.open_success);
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
                // Error codes are only logged; none of them stops or retries the join.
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
                        // A viewer places the identity 1 stream full-screen, or in the left half
                        // while an anchor link is marked active.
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
                                setFurryCoverImgVisible(true);
                                mLeftContainer.addView(capture);
                            }
                        } else if (nIdentity == 2 && mFromType == 1&& mRole.equals("1")) {
                            pk_layout.setVisibility(View.VISIBLE);
                            setPkBtnVisible(true);
                            setFurryCoverImgVisible(true);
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
                            setFurryCoverImgVisible(true);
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
                        // Kicking switches the screen to the ended state on the main thread and
                        // hides both link layouts.
                        mLiveEndTv.setText(getString(R.string.live_end));
                        setFurryCoverImgVisible(true);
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
                            setFurryCoverImgVisible(false);
                        }
                    }
                });
            }

        });


        // A new listener is set on each initTTT call, replacing the previous one, so slider
        // changes always reach the current engine.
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
        // The slider starts at dermabrasionValue because seekBarIndex defaults to 0.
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
            // The role set here applies to the join below; SendStream changes it when this user
            // starts a link. The join also needs getUserId to parse as an int.
            mTttRtcEngine.setClientRole(3);
            //加入频道
            mTttRtcEngine.joinChannel("", String.valueOf(mRoomId), Integer.parseInt(getUserId()));
        }
    }

    /**
     * Runs for the first room and again on every page change, so the chat and ranking adapters,
     * both handlers and both PK adapters are replaced each time.
     */
    private void initView() {
      // The link controls start in the viewer state: the apply text is shown and the anchor
      // microphone is hidden.
      lianmai_tv.setVisibility(View.VISIBLE);
    live_lianmai_iv.setVisibility(View.GONE);
        setFurryCoverImgVisible(true);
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

        // These requests run in parallel with the room info request; the gift list and own info
        // are used later by the gift dialog and by outgoing messages.
        getGiftList();
        getSelfInfo();
        getUserCoverImg();

        initShare();
        // The dialog and animation setup must follow the view lookups, which initHouseView
        // completed before calling this.
        initMicDialog();
        initPKDialog();
        initPKAnimation();
        setLeftPKAdapter();
        setRightPKAdapter();

    }

    /**
     * Only an anchor who started the live (mFromType 1) creates the group, as an AVChatRoom whose
     * id is the chat room id; every other caller applies to join it.
     */
    private void joinChatRoom(String chatRoomId) {

        if (mFromType == 1) { //主播开启创建直播间
            TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", chatRoomId);
            param.setGroupId(chatRoomId);
            TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
                @Override
                public void onError(int i, String s) {
                    // On failure only the dialog is dismissed; mConversation is still set below.
                    dismissLoadingDialog();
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
                    dismissLoadingDialog();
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
            mPKHandler.sendEmptyMessageAtTime(WHAT_PK_TIME, SystemClock.uptimeMillis() + 1000);
        }
        setTime(TimeFormatUtil.formatTime(mPkTimeCount));
        // mPkTimeCount is a multiple of 1000, so this holds when its seconds are divisible by 3:
        // 300000 polls, 299000 and 298000 do not, 297000 does, giving one poll every third tick.
        if(mPkTimeCount%3==0){
            Log.v("tags","倒计时来啦=="+mPkTimeCount);
            progressPkUrl();
        }

    }

    private void nextSendPkWaitCountDown() {
        // The current wait count is shown first, then message 1 is queued for the next second.
        setPkWaitProgress(mPkSendWaitCount);
        if (mPKHandler != null) {
            mPKHandler.sendEmptyMessageAtTime(WHAT_PK_WAIT_SEND, SystemClock.uptimeMillis() + 1000);
        }
    }

    /**
     * 自定义消息
     */
    private void noticeLiveUserIsPushed(String isFromAnchor) {
        // "0" sends to the chat room group; any other value takes the PK path. A null argument
        // throws here.
        if (isFromAnchor.equals("0")) {
            // With "0" the notice goes to the whole room, so every viewer's AcceptMicData takes
            // its non-anchor branch and opens the small window for this user.
            mMicConversation = mTimManager.getConversation(TIMConversationType.Group, mChatRoomId + "");

        } else {
            // mPkRoomid must hold a numeric string; its default "" makes Integer.parseInt throw.
            mTttRtcEngine.subscribeOtherChannel(Integer.parseInt(mPkRoomid));

            mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, mApplySendMsgUid + "");
        }
        Log.v("tags", mLiveUid + "-----uid----我已开始推流");
        CustomMessageBean customMessageBean = new CustomMessageBean();

        // Receivers handle type 5 in two places: in a group, AcceptMicData reads t_role;
        // one-to-one, parseMicMessage first subscribes to the partner channel in mPkRoomid.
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
            // other_id tells viewers which user joined, and the receivers log it with their
            // refresh.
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
                    mPKHandler.sendEmptyMessageAtTime(WHAT_PK_WAIT_RECEIVE, SystemClock.uptimeMillis() + 1000);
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
        // Registered once per initHouseView. The lookups go through the overridden findViewById,
        // so every id here must exist in the room overlay.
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
            CustomMessageBean data = JSON.parseObject(customMessage, CustomMessageBean.class);
            if (data != null) {
                Log.v("tags", "======json=" + customMessage);
                if (data.type.equals("5")) {
                    AcceptMicData(data, "group");
                } else if (data.type.equals("15")) {
                    RefreshPKUI(data);
                } else if (data.type.equals("6")) {
                    // Clearing these puts the anchor stream back into the full-screen container
                    // the next time onUserJoined fires for it.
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
                        // A host whose viewer ended the link mutes that viewer's streams and sends
                        // its own type 6 to the group. mApplySendMsgUid must be numeric for
                        // parseInt.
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
                            setFurryCoverImgVisible(true);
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
                        // The gif plays at once while the gift card waits its turn in the
                        // animation queue.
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
            CustomMessageBean data = JSON.parseObject(customMessage, CustomMessageBean.class);
            if (data != null) {

                // Type 2 is a link request; the popup records the applicant and waits for accept,
                // refuse or its countdown.
                if (data.type.equals("2")) {
                    isAudience = false;
                    showMicApplyDialog(data);
                } else if (data.type.equals("3")) {//拒绝连麦回复

                    isReply = true;
                    isAudience = false;
                    ToastResUtil.showToast("对方拒绝连麦申请");

                } else if (data.type.equals("4")) {//同意连麦回复

                    ToastResUtil.showToast("对方接受连麦申请");

                    // This user's own id becomes mApplyUid and the role becomes "1" before
                    // SendStream runs.
                    mApplyUid = getUserId();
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
                    // A one-to-one type 6 is the partner closing the link; this side ends it
                    // through the anchor-side break.
                    breakMicrophone(1);
                } else if (data.type.equals("11")) {
                    isAudience = false;
                    // Type 11 is a PK invitation and opens the PK popup with its ten-second
                    // countdown.
                    setPKApplyDialog();
                } else if (data.type.equals("12")) {//拒绝PK回复
                    isReply = true;
                    isAudience = false;
                    ToastResUtil.showToast("对方拒绝PK申请");
                } else if (data.type.equals("13")) {//同意PK回复
                    isAudience = false;
                    ToastResUtil.showToast("对方已接受Pk申请");
                    // Must be set before showPkMessage, because progressPkUrl reads it to pick
                    // anchorId and userId.
                    isMySelfApply = true;
                    Log.v("tags", "13-------------------------------");
                    showPkMessage(data, "1");
                } else if (data.type.equals("14")) {

                    isAudience = false;
                    // False here makes progressPkUrl send the peer as anchorId and this actor as
                    // userId.
                    isMySelfApply = false;
                    Log.v("tags", "14-------------------------------");
                    showPkMessage(data, "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches PK progress. When isMySelfApply is set, this room's actor goes out as anchorId and
     * mApplyUid as userId; otherwise the two swap. For example, mActorId 100 and mApplyUid "200"
     * give anchorId 100 and userId 200 on the applying side, and the reverse on the receiving
     * side.
     */
    private void progressPkUrl() {
        Map<String, String> map = new HashMap<>();
        if (isMySelfApply) {
            map.put("anchorId", mActorId + "");
            map.put("userId", mApplyUid + "");
            Log.v("tags", "申请者=" + mActorId + "===========呗申请者=" + mApplyUid);
        } else {
            map.put("anchorId", mApplyUid + "");
            map.put("userId", mActorId + "");
            Log.v("tags", "申请者=" + mApplyUid + "===========呗申请者=" + mActorId);
        }
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("http:///live.example/app/progress-pk.html");
        PostFormBuilder postBuilder = (PostFormBuilder) requestBuilder;
        postBuilder.addParams("param", JsonUtil.toJson(map));
        postBuilder
                .build()
                .execute(new JsonResponseCallback<BaseResponse<ProgressPkBean>>() {
                    // A null or failed reply removes the pending timer ticks, which stops the PK
                    // countdown and with it the polling that nextPkTimeCountDown drives.
                    @Override
                    public void onResponse(BaseResponse<ProgressPkBean> response, int requestId) {
                        // The first gold passed to onEnterRoomPk is always this room's side:
                        // anchorGold when this side applied, userGold otherwise. The gold and time
                        // fields must be numeric strings, or parsing throws inside this callback.
                        if (null != response && response.m_istatus == 1) {
                            ProgressPkBean data = response.m_object;
                            if (isMySelfApply)
                                onEnterRoomPk(Float.parseFloat(data.anchorGold), Float.parseFloat(data.userGold), Integer.parseInt(data.remainingTime));
                            else
                                onEnterRoomPk(Float.parseFloat(data.userGold), Float.parseFloat(data.anchorGold), Integer.parseInt(data.remainingTime));
                            // The header is refilled from the server data, replacing what
                            // showPkMessage set from the message.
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
                                    // No ranked users gives three placeholders reading head_3,
                                    // head_2, head_1 from left to right.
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
                                    // An empty right side gives head_1, head_2, head_3 from left
                                    // to right, mirroring the empty left side.
                                    List<PKUserMsgBean> lists = new ArrayList<>();
                                    lists.add(userMsgBean02);
                                    lists.add(userMsgBean01);
                                    lists.add(userMsgBean);
                                    if (mRightPKAdapter != null) {
                                        mRightPKAdapter.setData(lists);
                                    }
                                }
                            } else {
                                // Same layout rules as the branch above, with the two server lists
                                // swapped between the columns.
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
                            mPKHandler.removeMessages(WHAT_PK_TIME);
                    }
                });
    }

    /**
     * Gives one gift to mActorId. Only status 1 announces it in the room. Status -1 shows
     * gold_not_enough, and any other status or a null response shows pay_fail. No onError is
     * overridden here, so this method adds no toast of its own for transport failures.
     */
    private void reWardGift(GiftBean gift) {
        Map map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("coverConsumeUserId", String.valueOf(mActorId));
        map.put("giftId", String.valueOf(gift.t_gift_id));
        // The count is fixed at one, so gold_number in the announcement equals the price of a
        // single gift.
        map.put("giftNum", "1");
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url("http:///api.example/app/userGiveGift.html");
        PostFormBuilder postBuilder = (PostFormBuilder) builder;
        postBuilder.addParams("param", JsonUtil.toJson(map));
        postBuilder.build().execute(new JsonResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null) {
                    int m_istatus = response.m_istatus;
                    if (m_istatus == 1) {
                        CustomMessageBean bean = new CustomMessageBean();
                        bean.type = "1";
                        GiftBean giftBean = gift;
                        bean.gift_id = giftBean.t_gift_id;
                        bean.gift_name = giftBean.t_gift_name;
                        bean.gift_still_url = giftBean.t_gift_still_url;
                        bean.gift_gif_url = giftBean.t_gift_gif_url;
                        bean.gold_number = giftBean.t_gift_gold;
                        bean.nickName = BigHouseListActivity.this.mSelfNickName;
                        bean.headUrl = BigHouseListActivity.this.mSelfHeadUrl;
                        String json = JSON.toJSONString(bean);
                        // When the string is empty no message is sent, even though the server
                        // already returned status 1.
                        if (!TextUtils.isEmpty(json)) {
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setData(json.getBytes());
                            elem.setDesc(BigHouseListActivity.this.getString(R.string.get_a_gift));
                            // sendMessage's success callback adds the announcement to the local
                            // chat and then sends the follow-up text line.
                            BigHouseListActivity.this.sendMessage(elem);
                        }
                    } else if (m_istatus == -1) {
                        ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.gold_not_enough);
                    } else {
                        ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.pay_fail);
                    }
                } else {
                    ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.pay_fail);
                }
            }
        });
    }

    /**
     * Sends gold to mActorId. Here an unknown status and a transport error both show system_error,
     * while a null response shows pay_fail. The announcement uses type "0" with the localized gold
     * name in place of a gift name.
     */
    private void reWardGold(int gold) {
        Map map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("coverConsumeUserId", String.valueOf(mActorId));
        map.put("gold", String.valueOf(gold));
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url("http:///api.example/app/sendRedEnvelope.html");
        PostFormBuilder postBuilder = (PostFormBuilder) builder;
        postBuilder.addParams("param", JsonUtil.toJson(map));
        postBuilder.build().execute(new JsonResponseCallback<BaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null) {
                    int m_istatus = response.m_istatus;
                    if (m_istatus == 1) {
                        CustomMessageBean bean = new CustomMessageBean();
                        bean.type = "0";
                        bean.gold_number = gold;
                        bean.gift_name = BigHouseListActivity.this.getResources().getString(R.string.gold);
                        bean.nickName = BigHouseListActivity.this.mSelfNickName;
                        bean.headUrl = BigHouseListActivity.this.mSelfHeadUrl;
                        String json = JSON.toJSONString(bean);
                        // An empty string skips the announcement after the server has accepted the
                        // gold.
                        if (!TextUtils.isEmpty(json)) {
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setData(json.getBytes());
                            elem.setDesc(BigHouseListActivity.this.getString(R.string.get_a_gift));
                            BigHouseListActivity.this.sendMessage(elem);
                        }
                    } else if (m_istatus == -1) {
                        ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.gold_not_enough);
                    } else {
                        ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
                    }
                } else {
                    ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.pay_fail);
                }
            }
        });
    }

    /**
     * Addressed to mApplySendMsgUid over C2C, so it goes out as an online-only message. The log
     * line prints mApplyUid, which can differ from the recipient.
     */
    private void refuseMic() {
        // Must be assigned before sendMicMessage, which reads this field.
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, mApplySendMsgUid);
        Log.v("tags", mApplyUid + "-----uid----\u5bf9\u65b9\u62d2\u7edd\u8fde\u9ea6\u7533\u8bf7");
        CustomMessageBean bean = new CustomMessageBean();
        // Type 3 makes the applicant toast the refusal and set isReply, which lifts the fast-click
        // block on applying again.
        bean.type = "3";
        bean.roomid = "" + mRoomId;
        bean.uid = getUserId();
        bean.t_role = "" + mMyRoles;
        bean.desc = "\u5bf9\u65b9\u62d2\u7edd\u8fde\u9ea6\u7533\u8bf7";
        String json = JSON.toJSONString(bean);
        if (!TextUtils.isEmpty(json)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.getBytes());
            elem.setDesc("\u5bf9\u65b9\u62d2\u7edd\u8fde\u9ea6\u7533\u8bf7");
            Log.v("tags", json);
            sendMicMessage(elem);
        }
    }

    /**
     * Hides the follow button only when the status is 1 and the message contains success_str.
     * Status 1 with any other message does nothing at all.
     */
    private void saveFollow(int followUserId) {
        Map map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("coverFollowUserId", String.valueOf(followUserId));
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url("http:///api.example/app/saveFollow.html");
        PostFormBuilder postBuilder = (PostFormBuilder) builder;
        postBuilder.addParams("param", JsonUtil.toJson(map));
        postBuilder.build().execute(new JsonResponseCallback<BaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    String m_strMessage = response.m_strMessage;
                    if (!TextUtils.isEmpty(m_strMessage)
                            && m_strMessage.contains(BigHouseListActivity.this.getResources()
                            .getString(R.string.success_str))) {
                        ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), m_strMessage);
                        BigHouseListActivity.this.mFocusTv.setVisibility(View.GONE);
                    }
                } else {
                    ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
                }
            }
        });
    }

    /**
     * Targets the group with id mChatRoomId, so this takes the stored-message branch of
     * sendMicMessage.
     */
    private void sendFinishLive() {
        // Viewers receive type 7 in parseCustomMessage and switch to the ended state.
        mMicConversation = mTimManager.getConversation(TIMConversationType.Group, "" + mChatRoomId);
        CustomMessageBean bean = new CustomMessageBean();
        bean.type = "7";
        bean.t_role = "" + mMyRoles;
        bean.desc = "\u5173\u9ea6\u5566";
        String json = JSON.toJSONString(bean);
        if (!TextUtils.isEmpty(json)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.getBytes());
            elem.setDesc("\u5173\u9ea6\u5566");
            sendMicMessage(elem);
        }
    }

    /**
     * Sends to mConversation, the room chat, never to mMicConversation. The addElement result is
     * checked before the null checks, so both failures show the same element_send_fail toast.
     */
    private void sendMessage(TIMElem elem) {
        TIMMessage message = new TIMMessage();
        if (message.addElement(elem) != 0) {
            ToastResUtil.showToast(getApplicationContext(), R.string.element_send_fail);
            return;
        }
        TIMConversation mConversation = this.mConversation;
        if (mConversation != null) {
            if (elem != null) {
                mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage message) {
                        LogUtils.log("TIM SendMsg bitmap");
                        // The message is added locally only after the send succeeds, and the gift
                        // text is then shown from the parsed copy of what was sent.
                        BigHouseListActivity.this.addNewMessage(message);
                        // Only element 0 is read. Every message built in this class carries
                        // exactly one element.
                        TIMElem element = message.getElement(0);
                        if (element.getType() == TIMElemType.Custom) {
                            byte[] data = ((TIMCustomElem) element).getData();
                            CustomMessageBean bean = JSON.parseObject(new String(data), CustomMessageBean.class);
                            BigHouseListActivity.this.showGiftTextMsg(bean);
                        }
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        LogUtils.log("TIM send message failed. code: " + code + " errmsg: " + errMsg);
                        String text = BigHouseListActivity.this.getString(R.string.send_fail) + errMsg;
                        ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), text);
                        ImErrorHelper.handleError(code);
                    }
                });
            } else {
                ToastResUtil.showToast(getApplicationContext(), R.string.element_send_fail);
            }
        } else {
            ToastResUtil.showToast(getApplicationContext(), R.string.tim_send_fail);
        }
    }

    /**
     * Records the current room in mPkRoomid before the application is sent, even if the send later
     * fails.
     */
    private void sendMicData(String targetUid) {
        mPkRoomid = "" + mRoomId;
        // Until the anchor replies (3 sets it again), a quick second tap on lianmai_tv is refused.
        isReply = false;
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, targetUid);
        CustomMessageBean bean = new CustomMessageBean();
        bean.type = "2";
        bean.nickName = mSelfNickName;
        bean.headUrl = "" + mSelfHeadUrl;
        bean.uid = getUserId();
        bean.roomid = "" + mRoomId;
        bean.desc = "\u7533\u8bf7\u8fde\u9ea6";
        bean.t_role = "" + mMyRoles;
        String json = JSON.toJSONString(bean);
        if (!TextUtils.isEmpty(json)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.getBytes());
            elem.setDesc("\u7533\u8bf7\u8fde\u9ea6");
            sendMicMessage(elem);
        }
    }

    /**
     * Reads mMicConversation when called, so every caller must assign it first. That field picks
     * the path: a Group conversation gets a stored message and a C2C one an online-only message.
     * An addElement failure returns before any send, and a null conversation shows tim_send_fail.
     */
    private void sendMicMessage(TIMElem elem) {
        TIMMessage message = new TIMMessage();
        if (message.addElement(elem) != 0) {
            ToastResUtil.showToast(getApplicationContext(), R.string.element_send_fail);
            return;
        }
        TIMConversation mMicConversation = this.mMicConversation;
        if (mMicConversation != null) {
            if (elem != null) {
                // Group conversations get a stored message, one-to-one ones an online-only message
                if (mMicConversation.getType() == TIMConversationType.Group) {
                    this.mMicConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onSuccess(TIMMessage message) {
                            LogUtils.log("TIM SendMsg success");
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            LogUtils.log("TIM send message failed. code: " + code + " errmsg: " + errMsg);
                            String text = BigHouseListActivity.this.getString(R.string.send_fail) + errMsg;
                            ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), text);
                            ImErrorHelper.handleError(code);
                        }
                    });
                } else {
                    this.mMicConversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onSuccess(TIMMessage message) {
                            LogUtils.log("TIM SendMsg success");
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            LogUtils.log("TIM send message failed. code: " + code + " errmsg: " + errMsg);
                            String text = BigHouseListActivity.this.getString(R.string.send_fail) + errMsg;
                            ToastResUtil.showToast(BigHouseListActivity.this.getApplicationContext(), text);
                            ImErrorHelper.handleError(code);
                        }
                    });
                }
            } else {
                ToastResUtil.showToast(getApplicationContext(), R.string.element_send_fail);
            }
        } else {
            ToastResUtil.showToast(getApplicationContext(), R.string.tim_send_fail);
        }
    }

    /**
     * The role is fixed at "1" here instead of mMyRoles.
     */
    private void sendPkMsg() {
        // Falls back to the live host's uid when no applicant uid is known
        String mApplySendMsgUid;
        if (!StringUtils.isEmpty(this.mApplySendMsgUid)) {
            mApplySendMsgUid = this.mApplySendMsgUid;
        } else {
            mApplySendMsgUid = mLiveUid;
        }
        Log.v("tags", "pkuid=" + mApplySendMsgUid);
        // An empty mLiveUid as well gives a conversation with an empty peer id.
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, mApplySendMsgUid);
        CustomMessageBean bean = new CustomMessageBean();
        bean.type = "11";
        bean.nickName = mSelfNickName;
        bean.headUrl = "" + mSelfHeadUrl;
        bean.uid = getUserId();
        bean.roomid = "" + mRoomId;
        bean.desc = "\u4e3b\u64ad\u7533\u8bf7PK";
        bean.t_role = "1";
        String json = JSON.toJSONString(bean);
        if (!TextUtils.isEmpty(json)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.getBytes());
            elem.setDesc("\u4e3b\u64ad\u7533\u8bf7PK");
            sendMicMessage(elem);
        }
    }

    /**
     * Fills the share dialog: a 4-column grid with a cancel button. Every choice also dismisses
     * the dialog.
     */
    private void setDialogView(View view, Dialog dialog) {
        ((TextView) view.findViewById(R.id.cancel_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Four columns place the five share choices in two rows.
        RecyclerView contentRv = (RecyclerView) view.findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
        ShareAdapter adapter = new ShareAdapter(this);
        contentRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 to 4 must stay in the same order as the list built below. Any other
                // position only dismisses the dialog.
                if (position == 0) {
                    BigHouseListActivity.this.shareUrlToWeChat(false, true);
                } else if (position == 1) {
                    BigHouseListActivity.this.shareUrlToWeChat(true, true);
                } else if (position == 2) {
                    BigHouseListActivity.this.shareUrlToQQ(true);
                } else if (position == 3) {
                    BigHouseListActivity.this.shareUrlToQZone(true);
                } else if (position == 4) {
                    BigHouseListActivity.this.shareUrlCopy(true);
                }
                dialog.dismiss();
            }
        });
        List<ShareLayoutBean> list = new ArrayList<>();
        list.add(new ShareLayoutBean("\u5fae\u4fe1", R.drawable.share_wechat));
        list.add(new ShareLayoutBean("\u670b\u53cb\u5708", R.drawable.share_wechatfriend));
        list.add(new ShareLayoutBean("QQ", R.drawable.share_qq));
        list.add(new ShareLayoutBean("QQ\u7a7a\u95f4", R.drawable.share_qzone));
        list.add(new ShareLayoutBean("\u590d\u5236", R.drawable.share_link));
        adapter.setData(list);
    }

    /**
     * Showing only touches the cover. Hiding also hides
     * mLiveEndTv, but only when the cover was visible. Only mFurryCoverIv is null-checked;
     * pk_layout and mLiveEndTv must already be bound.
     */
    private void setFurryCoverImgVisible(boolean visible) {
        if (mFurryCoverIv != null) {
            if (visible) {
                Log.v("tags", "\u663e\u793a-----111");
                if (mFurryCoverIv.getVisibility() != View.VISIBLE) {
                    Log.v("tags", "\u663e\u793a-----222");
                    mFurryCoverIv.setVisibility(View.VISIBLE);
                }
            } else {
                Log.v("tags", "\u9690\u85cf-----111");
                // Role 0 is the only one whose hide request depends on pk_layout. Other roles hide
                // the cover regardless of PK state.
                if (mMyRoles == 0) {
                    // While a PK is shown the cover stays visible
                    if (pk_layout.getVisibility() == View.VISIBLE) {
                        mFurryCoverIv.setVisibility(View.VISIBLE);
                    } else if (mFurryCoverIv.getVisibility() == View.VISIBLE) {
                        Log.v("tags", "\u9690\u85cf-----222");
                        mFurryCoverIv.setVisibility(View.GONE);
                        mLiveEndTv.setVisibility(View.GONE);
                    }
                } else if (mFurryCoverIv.getVisibility() == View.VISIBLE) {
                    Log.v("tags", "\u9690\u85cf-----2202");
                    mFurryCoverIv.setVisibility(View.GONE);
                    mLiveEndTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns the QQ/QZone share outcome into a toast: success, failure or cancel.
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
     * Sets up the gift dialog on a freshly inflated view. The gift tab starts selected, the gift
     * pages are paged eight per item, and the reward button checks the selected gift or gold
     * amount against mMyGoldNumber before sending.
     */
    private void setGiftDialogView(View view, final Dialog dialog){
        final RecyclerView giftRecycler = (RecyclerView) view.findViewById(R.id.gift_rv);
        final RecyclerView redRecycler = (RecyclerView) view.findViewById(R.id.red_rv);
        final LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_ll);

        final TextView giftTv = (TextView) view.findViewById(R.id.gift_tv);
        final TextView redTv = (TextView) view.findViewById(R.id.red_tv);

        TextView goldTv = (TextView) view.findViewById(R.id.gold_tv);
        TextView chargeTv = (TextView) view.findViewById(R.id.charge_tv);

        TextView rewardTv = (TextView) view.findViewById(R.id.reward_tv);

        giftTv.setSelected(true);
        redTv.setSelected(false);

        giftRecycler.setVisibility(View.VISIBLE);
        redRecycler.setVisibility(View.GONE);

        indicatorLayout.setVisibility(View.VISIBLE);

        // The balance is fetched each time the dialog is built and written into goldTv when it
        // arrives.
        getMyGold(goldTv);

        /*set gift recycler*/
        List<List<GiftBean>> giftList = new ArrayList<>();
        if(mGiftBeans != null && mGiftBeans.size() > 0){
            // Gifts are paged eight per page. For example, 19 gifts give divNum 2 and remainder 3,
            // so the pages hold items 0–7, 8–15 and 16–18. Fewer than eight gifts make one page,
            // and an empty list makes none.
            int divNum = mGiftBeans.size() / 8;
            int remainder = mGiftBeans.size() % 8;
            if(divNum > 0){
                for (int i = 1; i <= divNum; i++) {
                    // subList returns views backed by mGiftBeans, so resizing mGiftBeans while the
                    // dialog is open invalidates these pages.
                    giftList.add(i - 1,mGiftBeans.subList((i - 1) * 8, i * 8));
                }
                if(remainder != 0){
                    giftList.add(divNum,mGiftBeans.subList(divNum * 8, mGiftBeans.size()));
                }
            }else{
                giftList.add(0, mGiftBeans);
            }
        }

        final List<ImageView> indicators = new ArrayList<>();

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        giftRecycler.setLayoutManager(layoutManager);
        final GiftPagerAdapter giftAdapter = new GiftPagerAdapter(this);
        giftRecycler.setAdapter(giftAdapter);
        if(giftList.size() > 0){
            giftAdapter.setData(giftList);

            // There is one 6dp dot per page. The first dot starts white because the pager opens on
            // page 0.
            for (int i = 0; i < giftList.size(); i++) {

                int w = DensityUtil.dp2px(6);
                int h = DensityUtil.dp2px(6);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,h);
                // This margin is in raw pixels, unlike the dp-converted dot size.
                params.leftMargin = 10;

                ImageView view1 = new ImageView(getApplicationContext());
                view1.setLayoutParams(params);
                if(i == 0){
                    view1.setImageResource(R.drawable.shape_gift_indicator_white_back);
                }else{
                    view1.setImageResource(R.drawable.shape_gift_indicator_gray_back);
                }
                indicators.add(view1);

                indicatorLayout.addView(view1);
            }
        }
        layoutManager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position, boolean isNext) {
                // Only the dot at the selected position is white; all the others are reset to
                // gray.
                if(indicators.size() > 0){
                    for (int i = 0; i < indicators.size(); i++) {
                        if(i == position){
                            indicators.get(i).setImageResource(R.drawable.shape_gift_indicator_white_back);
                        }else{
                            indicators.get(i).setImageResource(R.drawable.shape_gift_indicator_gray_back);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(boolean isNext, int dx) {

            }

            @Override
            public void onPageReleased() {

            }
        });

        /*set red recycler*/
        redRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        final RedPacketAdapter redAdapter = new RedPacketAdapter(this);
        redRecycler.setAdapter(redAdapter);
        redAdapter.setData(getLocalRedList());

        giftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing.
                if(giftTv.isSelected()){
                    return;
                }

                giftTv.setSelected(true);
                redTv.setSelected(false);

                giftRecycler.setVisibility(View.VISIBLE);
                redRecycler.setVisibility(View.GONE);

                indicatorLayout.setVisibility(View.VISIBLE);

            }
        });

        redTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing.
                if(redTv.isSelected()){
                    return;
                }

                redTv.setSelected(true);
                giftTv.setSelected(false);

                redRecycler.setVisibility(View.VISIBLE);
                giftRecycler.setVisibility(View.GONE);

                // INVISIBLE rather than GONE, so the dot row keeps its space and the dialog height
                // does not jump between tabs.
                indicatorLayout.setVisibility(View.INVISIBLE);
            }
        });

        chargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(), ChargeActivity.class);
                startActivity(it);
                // The dialog is closed after starting the charge screen, so returning from it does
                // not show a stale gold balance.
                dialog.dismiss();
            }
        });

        // Every gift is unselected on dismiss, so the next gift dialog opens with nothing
        // selected. These are the same objects shown on the pages.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mGiftBeans != null && mGiftBeans.size() > 0){
                    for (GiftBean gift : mGiftBeans) {
                        gift.isSelected = false;
                    }
                }
            }
        });

        rewardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active tab decides what is sent: a gift from the pager or a gold amount from
                // the red-packet grid.
                if(giftTv.isSelected()){
                    // Only the gift selected now is sent, not one picked before.
                    giftBean = null;
                    if(!StringUtils.isEmpty(giftAdapter.getSelectedGift())){
                        Log.v("tags","-----------gift="+giftAdapter.getSelectedGift().t_gift_name);
                        giftBean  =  giftAdapter.getSelectedGift();
                    }
                    if(giftBean == null){
                        ToastResUtil.showToast(getApplicationContext(), R.string.please_select_gift);
                        return;
                    }
                    // A cost equal to mMyGoldNumber is allowed; only a cost above it is refused.
                    if(giftBean.t_gift_gold > mMyGoldNumber){
                        ToastResUtil.showToast(getApplicationContext(), R.string.gold_not_enough);
                        return;
                    }else{
                        reWardGift(giftBean);
                    }
                }else{
                    GoldBean goldBean = redAdapter.getSelectedGold();
                    if(goldBean == null){
                        ToastResUtil.showToast(getApplicationContext(), R.string.please_select_gold);
                        return;
                    }
                    if(goldBean.goldNumber > mMyGoldNumber){
                        ToastResUtil.showToast(getApplicationContext(), R.string.gold_not_enough);
                        return;
                    }else{
                        reWardGold(goldBean.goldNumber);
                    }
                }

                // Only reached after a reward was sent. Every failed check returns first and
                // leaves the dialog open.
                dialog.dismiss();

            }
        });

    }

    /**
     * Horizontal list of users on the host's side of the PK. Tapping an entry opens that user's
     * info dialog.
     */
    private void setLeftPKAdapter(){
        mLeftPKAdapter = new PkUserAdapter(R.layout.pk_user_leaderboard_view,mLeftList);
        pk_left_recyclerview.setAdapter(mLeftPKAdapter);
        pk_left_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        mLeftPKAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                PKUserMsgBean item = (PKUserMsgBean) mLeftPKAdapter.getData().get(position);
                if (!StringUtils.isEmpty(item) && !StringUtils.isEmpty(item.t_user_id)) {
                    // t_user_id must be numeric text; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    showUserInfoDialog(Integer.parseInt(item.t_user_id));
                }
            }
        });
    }

    /**
     * Both the ranking's user clicks and the live_msg_iv click open this dialog for the room's
     * actor.
     */
    private void showUserDialog(){
        Bundle bundle = new Bundle();
        // The id is passed under the "actor_id" key.
        bundle.putInt("actor_id",mActorId);
        UserDialogFragment userDialog = new UserDialogFragment();
        userDialog.setArguments(bundle);
        userDialog.show(getSupportFragmentManager(),"tag");
    }

    private void showUserInfoDialog(int user_id){
        Bundle bundle = new Bundle();
        // A plain user id also goes under the "actor_id" key, the same key showUserDialog uses.
        bundle.putInt("actor_id",user_id);
        UserInfoDialogFragment infoDialog = new UserInfoDialogFragment();
        infoDialog.setArguments(bundle);
        infoDialog.show(getSupportFragmentManager(),"tag");
    }

    /**
     * Called from sendMessage's success callback for each custom element sent, so a gift or gold
     * announcement is followed by this chat line; that line's own send adds it locally through
     * addNewMessage.
     */
    private void showGiftTextMsg(CustomMessageBean customMessageBean) {
        if(!StringUtils.isEmpty(customMessageBean)){
            TIMTextElem elem = new TIMTextElem();
            // The chat line always states a quantity of 1, whatever the message carries.
            String sendMsg = "送给主播" + "1" + "个" + customMessageBean.gift_name;
            elem.setText(sendMsg);
            sendMessage(elem);
        }
    }

    /**
     * The animation is queued rather than played at once, so animations arriving close together
     * play in order.
     */
    private void showGiftAnim(CustomMessageBean customMessageBean){
        AnimMessage message = new AnimMessage();
        message.userName=customMessageBean.nickName;
        message.headUrl = customMessageBean.headUrl;
        message.giftImgUrl = customMessageBean.gift_still_url;
        // type must be non-null. Type "1" shows a count of 1; any other type shows gold_number as
        // the count.
        if(customMessageBean.type.equals("1")){
            message.giftNum = 1;
        }else {
            message.giftNum = customMessageBean.gold_number;
        }
        message.giftName = customMessageBean.gift_name;
        message.giftType = customMessageBean.type;
        GiftAnimQueue.enqueue(message);
    }

    private void showInputDialog() {
        // Each tap builds a new input dialog; it stays open when the text is empty so the user can
        // type again.
        final InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setOnInputListener(new InputDialogFragment.OnInputListener() {
            @Override
            public void onInput(String inputText) {
                if (!TextUtils.isEmpty(inputText)) {
                    LogUtils.log("发送文字: " + inputText);
                    // The filter runs before the element is built, so only filtered text is ever
                    // sent.
                    inputText = MessageFilter.getInstance().filter(getApplicationContext(), inputText);
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(inputText);
                    sendMessage(elem);
                    inputDialog.dismiss();
                } else {
                    ToastResUtil.showToast(getApplicationContext(), R.string.please_input_text_message);
                }
            }
        });
        inputDialog.show(getSupportFragmentManager(), "tag");
    }

    private void shareUrlToWeChat(boolean toFriendCircle, boolean isHost){
        // WeChat sharing needs both an API instance and the app installed; otherwise only a toast
        // is shown.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            if (!TextUtils.isEmpty(mShareUrl)){
                String title;
                String text;
                if (isHost) {
                    // The host title uses whatever nickname is currently shown in mNickTv.
                    String nickName = mNickTv.getText().toString().trim();
                    title = getString(R.string.share_five) + nickName + getString(R.string.share_six);
                    text = getString(R.string.share_four);
                } else {
                    // A missing cover leaves out the nickname but keeps the same fixed wording.
                    if (mCoverBean != null) {
                        title = getString(R.string.hao_one) + mCoverBean.t_nickName + getString(R.string.share_one);
                        text = getString(R.string.share_two) + getString(R.string.app_name) + getString(R.string.share_three);
                    } else {
                        title = getString(R.string.hao_one) + getString(R.string.share_one);
                        text = getString(R.string.share_two) + getString(R.string.app_name) + getString(R.string.share_three);
                    }
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = mShareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = text;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // The launcher icon is compressed because the WeChat SDK rejects thumbnails above
                // its size limit.
                msg.setThumbImage(BitmapUtil.compress(thumb));

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The first argument picks the timeline over a chat session as the WeChat
                // destination.
                req.scene = toFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                // A millisecond timestamp serves as the transaction id so each request's response
                // can be told apart.
                req.transaction = String.valueOf(System.currentTimeMillis());

                boolean wechat = mWxApi.sendReq(req);
                // setFlag(false) runs only when sendReq reports that the request was handed to
                // WeChat.
                if (wechat) {
                    AppManager.getInstance().setFlag(false);
                }
            }else{
                ToastResUtil.showToast(getApplicationContext(), R.string.share_url_empty);
            }
        } else {
            ToastResUtil.showToast(getApplicationContext(), R.string.not_install_we_chat);
        }
    }

    private void shareUrlToQQ(boolean isHost){
        // When mTencent is null, QQ sharing does nothing and shows no toast.
        if (mTencent != null) {
            if (!TextUtils.isEmpty(mShareUrl)){
                String title;
                String text;
                String imgUrl;
                if (isHost) {
                    String nickName = mNickTv.getText().toString().trim();
                    title = getString(R.string.share_five) + nickName + getString(R.string.share_six);
                    imgUrl = mActorHeadImg;
                    text = getString(R.string.share_four);
                } else {
                    if (mCoverBean != null) {
                        title = getString(R.string.hao_one) + mCoverBean.t_nickName + getString(R.string.share_one);
                        imgUrl = mCoverBean.t_cover_img;
                        text = getString(R.string.share_two) + getString(R.string.app_name) + getString(R.string.share_three);
                    } else {
                        title = getString(R.string.hao_one) + getString(R.string.share_one);
                        // Without a cover bean, the image URL is the empty_text string resource.
                        imgUrl = getString(R.string.empty_text);
                        text = getString(R.string.share_two) + getString(R.string.app_name) + getString(R.string.share_three);
                    }
                }
                Bundle params = new Bundle();
                // req_type 1 is the QQ SDK's default image-and-text share.
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", text);
                params.putString("targetUrl", mShareUrl);
                params.putString("imageUrl", imgUrl);
                // Results come back through onActivityResult, which hands them to a new
                // ShareCallbackListener.
                mTencent.shareToQQ(this, params,new ShareCallbackListener());
            }else{
                ToastResUtil.showToast(getApplicationContext(), R.string.share_url_empty);
            }
        }
    }

    private void shareUrlToQZone(boolean isHost){
        if (mTencent != null) {
            if (!TextUtils.isEmpty(mShareUrl)){
                String title;
                String text;
                String imgUrl;
                if (isHost) {
                    String nickName = mNickTv.getText().toString().trim();
                    title = getString(R.string.share_five) + nickName + getString(R.string.share_six);
                    imgUrl = mActorHeadImg;
                    text = getString(R.string.share_four);
                } else {
                    if (mCoverBean != null) {
                        title = getString(R.string.hao_one) + mCoverBean.t_nickName + getString(R.string.share_one);
                        imgUrl = mCoverBean.t_cover_img;
                        text = getString(R.string.share_two) + getString(R.string.app_name) + getString(R.string.share_three);
                    } else {
                        title = getString(R.string.hao_one) + getString(R.string.share_one);
                        imgUrl = getString(R.string.empty_text);
                        text = getString(R.string.share_two) + getString(R.string.app_name) + getString(R.string.share_three);
                    }
                }
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", text);
                params.putString("targetUrl", mShareUrl);
                // QZone takes the image as a list under "imageUrl", while QQ takes a single string
                // under the same key.
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(imgUrl);
                params.putStringArrayList("imageUrl", imgList);
                mTencent.shareToQzone(this, params, new ShareCallbackListener());
            }else {
                ToastResUtil.showToast(getApplicationContext(), R.string.share_url_empty);
            }
        }
    }

    /**
     * Copying only needs mShareUrl; isHost has no effect here.
     */
    private void shareUrlCopy(boolean isHost){
        if (TextUtils.isEmpty(mShareUrl)) {
            ToastResUtil.showToast(getApplicationContext(), R.string.share_url_empty);
            return;
        }
        // The url goes on the clipboard as plain text with the label "text".
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", mShareUrl));
        ToastResUtil.showToast(R.string.copy_success);
    }

    /**
     * Horizontal list of users on the opponent's side of the PK. It uses the same item layout and
     * click handling as the left list.
     */
    private void setRightPKAdapter() {
        mRightPKAdapter = new PkUserAdapter(R.layout.pk_user_leaderboard_view,mRightList);
        pk_right_recyclerview.setAdapter(mRightPKAdapter);
        pk_right_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        mRightPKAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                PKUserMsgBean item = (PKUserMsgBean) mRightPKAdapter.getData().get(position);
                if (!StringUtils.isEmpty(item) && !StringUtils.isEmpty(item.t_user_id)) {
                    showUserInfoDialog(Integer.parseInt(item.t_user_id));
                }
            }
        });
    }

    /**
     * Fills both PK slots from the room info and the incoming message, then sends the PK messages
     * that status calls for.
     */
    private void showPkMessage(CustomMessageBean customMessageBean,String status) {

        // Only the host side runs showTime; audience members skip it.
        if(!isAudience){
            showTime();
        }

        pk_layout01.setVisibility(View.VISIBLE);
        // mRoomInfoBean must already be loaded. The left slot shows the room owner and the right
        // slot shows the opponent from the message.
        if (!StringUtils.isEmpty(mRoomInfoBean.t_handImg)) {
            Glide.with(mContext).load(mRoomInfoBean.t_handImg).into(pk_user_img01);
        } else {
            Glide.with(mContext).load(R.mipmap.ic_launcher).into(pk_user_img01);
        }

        if (!StringUtils.isEmpty(customMessageBean.headUrl)) {
            Glide.with(mContext).load(customMessageBean.headUrl).into(pk_user_img02);
        } else {
            Glide.with(mContext).load(R.mipmap.ic_launcher).into(pk_user_img02);
        }

        // Concatenating with "" turns a null nickname into the visible text "null".
        pk_user_nickName01.setText("" + mRoomInfoBean.t_nickName);
        pk_user_nickName02.setText("" + customMessageBean.nickName);


        // status must be non-null. Status "1" runs ReceiveAgreePkMsg and then Send15GroupPkMsg;
        // "2" only runs Send15GroupPkMsg; any other value sends neither, and changePkTime still
        // runs.
        if(status.equals("1")){
            ReceiveAgreePkMsg();
            Send15GroupPkMsg(customMessageBean.uid);

        }else if(status.equals("2")){
            Send15GroupPkMsg(customMessageBean.uid);
        }

        changePkTime();
        Log.v("tags","00000000000===================看看会调用几次");
    }

    private void showRewardDialog(){
        // A new dialog is built on every call; later gift taps reuse it through mGiftDialog.
        mGiftDialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gift_layout, null);
        // The view is filled in before setContentView so the listeners and pages exist before the
        // dialog is shown.
        setGiftDialogView(view, mGiftDialog);
        mGiftDialog.setContentView(view);

        // The window width is set to the full screen width in pixels and the dialog is anchored to
        // the bottom.
        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = mGiftDialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.BOTTOM);//设置对话框位置
            window.setWindowAnimations(R.style.BottomPopupAnimation);//设置窗口弹出动画
        }
        mGiftDialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity can throw a BadTokenException, so the dialog is
        // skipped then.
        if (!isFinishing()){
            mGiftDialog.show();
        }
    }

    private void showShareDialog(){
        // The share dialog is rebuilt on every tap and not kept.
        Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_layout, null);
        setDialogView(view, dialog);
        dialog.setContentView(view);

        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.BOTTOM);//设置对话框位置
            window.setWindowAnimations(R.style.BottomPopupAnimation);//设置窗口弹出动画
        }
        dialog.setCanceledOnTouchOutside(true);
        // Same finishing guard as the gift dialog.
        if (!isFinishing()){
            dialog.show();
        }
    }

    /**
     * Asks the server to open the room. The user id is sent as JSON in a single "param" field. On
     * success it joins the IM group, pushes RTMP and joins the RTC channel, then reloads room
     * info. Every failure path dismisses the loading dialog shown by the start_live_tv click.
     */
    private void startLive() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", getUserId());
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("http:///api.example/app/openLiveTelecast.html");
        PostFormBuilder postRequest = (PostFormBuilder) requestBuilder;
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
                        String pushUrl = "rtmp://" + "stream.example/" + getUserId() + "/" + startBean.roomId;
                        LogUtils.log("推流地址: " + pushUrl);
                        // The push url is configured on the engine before joinChannel below.
                        PublisherConfiguration config = new PublisherConfiguration();
                        config.setPushUrl(pushUrl);
                        mTttRtcEngine.configPublisher(config);
                        // The channel name is the room id. The user id must be a decimal int
                        // string, or Integer.parseInt throws NumberFormatException.
                        mTttRtcEngine.joinChannel("", String.valueOf(startBean.roomId), Integer.parseInt(getUserId()));

                        // The full-frame layout gives this user's video the whole mixed frame.
                        VideoCompositingLayout layout = new VideoCompositingLayout();
                        layout.regions = buildRemoteLayoutLocation();
                        TTTRtcEngine.getInstance().setVideoCompositingLayout(layout);


                        //刷新房间信息
                        getActorInfo(getUserId(), getUserId());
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
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastResUtil.showToast(getApplicationContext(), R.string.open_fail);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Viewers leave through the same path as the back key.
     */
    private void stopLive() {
        userExitRoom();
    }

    /**
     * Tells the server this user left, then tears down RTC and IM. Unless the reply has status 1,
     * only the loading dialog is dismissed and the room stays.
     */
    private void userExitRoom() {
        showLoadingDialog();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", getUserId());
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url("http:///api.example/app/userQuitBigRoom.html");
        PostFormBuilder postRequest = (PostFormBuilder) requestBuilder;
        postRequest.addParams("param", JsonUtil.toJson(paramsMap));
        postRequest.build().execute(new JsonResponseCallback<BaseResponse>() {

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        // breakMicrophone(2) is called first only when this user is the link-mic
                        // applicant and the link is live.
                        if (TextUtils.equals(getUserId(), mApplyUid) && isLianMai) {
                            breakMicrophone(2);
                        }
                        // While linked, leaving the channel waits 800 ms, so the channel stays
                        // joined for that time after breakMicrophone(2).
                        if (isLianMai) {
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    dismissLoadingDialog();

                                    if (mTttRtcEngine != null) {
                                        mTttRtcEngine.leaveChannel();
                                        // Nulling the engine turns the later null-checked calls
                                        // (camera switch, close, beenShutDown) into no-ops.
                                        mTttRtcEngine = null;
                                    }
                                }
                            }, 800);
                        } else {
                            dismissLoadingDialog();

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
        // Root layout for this screen; the room overlay is inflated separately in initHouseView.
        return inflate(R.layout.activity_big_house_list_layout);
    }

    @Override
    protected void onContentAdded() {
        // The loading dialog stays up until the room info request or the join callback dismisses
        // it.
        needHeader(false);
        showLoadingDialog();
        initHouseView();
        // The room views live in mMainContentView, which initHouseView has just inflated.
        ButterKnife.bind(BigHouseListActivity.this, mMainContentView);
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
        // Whatever the codes, this runs the user-side break for the current link.
        breakMicrophone(2);
    }

    public void hideTime() {
        // Hides the PK countdown row only when it is currently shown.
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
            // The value runs from 1 to 0.2 with the default ease, so at 250 ms the banner is at
            // 0.6 scale and alpha.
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
                    // The third stage is built only when the second ends, from the result passed
                    // to Pkend.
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
        // The target anchor's room id is kept in mPkRoomid, which the later type 5 handling
        // subscribes to.
        mPkRoomid = roomid;
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, uid);
        CustomMessageBean customMessageBean = new CustomMessageBean();
        customMessageBean.type = "2";
        customMessageBean.nickName = mSelfNickName;
        customMessageBean.headUrl = "" + mSelfHeadUrl;
        customMessageBean.uid = getUserId();
        // Concatenation with "" turns the long room id into its decimal string.
        customMessageBean.roomid = "" + mRoomId;
        customMessageBean.desc = "主播申请连麦";
        // t_role is the own user info role, so the receiving anchor's mRole follows it and decides
        // between the split view and the small window.
        customMessageBean.t_role = "" + AppManager.getInstance().getUserInfo().t_role;
        String data = JSON.toJSONString(customMessageBean);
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

    /**
     * Click handler of the ButterKnife binding; it hands every click on to onClick.
     */
    public void onViewClicked(View view) {
        onClick(view);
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
                    RefusePkRequest();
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
                // The PK flow starts with the server request; the invitation message follows only
                // on success.
                SendPkRequest();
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
                    AgreePkRequest();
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
            // The overlay share icons share as a viewer (isHost false), while the share dialog
            // passes true.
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
            // Tapping the video area toggles the chat list between visible and INVISIBLE.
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
                // Switching camera works only while an engine is held.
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
            // live_msg_iv opens the actor dialog, the same one the ranking opens.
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

    /**
     * The try block stops at the first exception, so every later cleanup step is skipped if an
     * earlier one throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mTiSDKManager != null) {
                mTiSDKManager.destroy();
            }
            // Unregisters this listener so IM callbacks no longer reach a destroyed activity.
            mTimManager.removeMessageListener(this);
            // The gift animation queue is cleared so no queued card plays into the destroyed
            // container.
            GiftAnimQueue.clear();
            if (mGifSv != null) {
                mGifSv.stopAnimation();
                mGifSv = null;
            }
            if (mPKHandler != null) {
                // A null token drops every pending message and runnable, including the delayed
                // post-PK task.
                mPKHandler.removeCallbacksAndMessages(null);
            }
            if (mHouseAdapter != null) {
                mHouseAdapter.setOnPageListener(null);
            }
            mHouseAdapter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the default finish never runs: the host (mFromType 1) closes
        // the live and others leave the room. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFromType == 1) {
                actorCloseLive();
            } else {
                userExitRoom();
            }
            return true;
        }
        return false;
    }

    /**
     * Entry point for joining a room where a PK is already running. It resets the end flag so a
     * later end event is handled, and draws the current scores right away.
     */
    public void onEnterRoomPk(float leftPkVotes, float rightPkVotes, int pkTime) {
        // isPK is set so that pk_close_img takes its PK branch and the PK view stays as a PK.
        isPK=true;
        mIsPkEnd = false;
        // The server's remaining time replaces the countdown value, so the next changePkTime
        // continues from it.
        mPkTimeCount=pkTime;
        showTime();
        onEnterRoomPkStart();
        onProgressChanged(leftPkVotes, rightPkVotes);
    }

    /**
     * Shows the progress card at once, without mAnimator1's slide that would otherwise reveal it.
     */
    public void onEnterRoomPkStart() {
        if (mPkProgressBarCard != null) {
            if (mPkProgressBarCard.getVisibility() != View.VISIBLE) {
                mPkProgressBarCard.setVisibility(View.VISIBLE);
            }
        }
        // Clears any background and horizontal offset left on the score labels so they start from
        // rest.
        if (mLeft != null) {
            mLeft.setBackground(null);
            mLeft.setTranslationX(0);
        }
        if (mRight != null) {
            mRight.setBackground(null);
            mRight.setTranslationX(0);
        }
    }

    public void startAnim() {//开始动画
        // Restarts both enter animations; the views keep their fill-after end positions from
        // initPKAnimation.
        if (myAnim != null) {
            myAnim.start();
        }
        if (myAnim2 != null) {
            myAnim2.start();
        }
    }

    /**
     * Cancels every PK start and end animation so none keeps running after the PK is closed.
     */
    public void release() {
        if (mAnimator1 != null) {
            mAnimator1.cancel();
        }
        if (mAnimator2 != null) {
            mAnimator2.cancel();
        }
        if (mEndAnimator1 != null) {
            mEndAnimator1.cancel();
        }
        if (mEndAnim2 != null) {
            mEndAnim2.cancel();
        }
        if (live_start_pk_layout != null) {
            live_start_pk_layout.clearAnimation();
        }
        if (mEndAnimator3 != null) {
            mEndAnimator3.cancel();
        }
    }

    public void onLinkMicPkEnd(String winRole) {
        Log.v("tags","1111111111");
        // Makes the end event idempotent; repeat calls are ignored until onLinkMicPkClose or
        // onEnterRoomPk resets the flag.
        if(mIsPkEnd)return;
        mIsPkEnd=true;
        // Message 2 is removed so the match timer stops; for a decided result the countdown below
        // schedules it again.
        if(mPKHandler!=null){
            mPKHandler.removeMessages(WHAT_PK_TIME);
        }
        // With an empty winRole only the flag is set and message 2 removed; no result is shown.
        if (!TextUtils.isEmpty(winRole)) {
            // "0" is handled as its own outcome: Pkend(0), then after 3000 ms RefusePkRequest runs
            // and the host (mFromType 1) gets the PK button call again.
            if("0".equals(winRole)){
                Pkend(0);
                if(mPKHandler!=null){
                    mPKHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("tags","2222222222222");
                            RefusePkRequest();
                            if(mFromType==1)setPkBtnVisible(true);
                        }
                    }, 3000);
                }
            }else{
                Log.v("tags","3333333333----winUid="+winRole+"-----------mActorId="+mActorId);
                // winRole is compared as text with mActorId, e.g. actor 123 matches only "123". A
                // match calls Pkend(-1), anything else Pkend(1).
                if(winRole.equals(mActorId+"")){
                    Pkend(-1);
                }else{
                    Pkend(1);
                }
                // After a decided result a new countdown starts from 10 seconds (1000 * 10 ms).
                mPkTimeCount=PK_TIME_MAX_2;
                nextPkTimeCountDown();
            }
        }
    }

    /**
     * visibility 0 hides pk_layout; any other value hides pk_level_layout and pk_layout01.
     */
    public void onLinkMicPkClose(int visibility) {//主动结束连麦pk，弹窗消失
        // Runs when a link closes, when a room is cleared and at the end of the result countdown.
        hideTime();
        if(mPKHandler!=null){
            mPKHandler.removeCallbacksAndMessages(null);
        }
        if(mPkPopWindow!=null)mPkPopWindow.dismiss();
        mPkPopWindow=null;
        release();
        if(isPK&&mPKHandler!=null){
           mPKHandler.removeMessages(WHAT_PK_TIME);
        }
        // Both flags are cleared so the next PK can start and end normally.
        isPK=false;
        mIsPkEnd=false;

        setPkBtnVisible(false);
        if(visibility==0){
            if(pk_layout.getVisibility()==View.VISIBLE){
                Log.v("tags","-------------------------------------111");
                pk_layout.setVisibility(View.GONE);
            }
        }else{
            pk_level_layout.setVisibility(View.GONE);
            if(pk_layout01.getVisibility()==View.VISIBLE)pk_layout01.setVisibility(View.GONE);
        }
    }

    public void setPkBtnVisible(boolean showPk){
        if(live_pk_iv!=null){
            // Showing is skipped while the PK header is visible; hiding always applies.
            if(showPk){
                if(pk_layout01.getVisibility()!=View.VISIBLE){
                    live_pk_iv.setVisibility(View.VISIBLE);
                }else{
                    if(live_pk_iv.getVisibility()!=View.VISIBLE){
                        live_pk_iv.setVisibility(View.GONE);
                    }
                }
            }else{
                live_pk_iv.setVisibility(View.GONE);
            }

        }
    }

    public void setPkWaitProgress(int progress) {
        // Progress is written only while the view is visible, so ticks after PkStartLayout hides
        // it change nothing on screen.
        if (mPkWaitProgress != null && mPkWaitProgress.getVisibility() == View.VISIBLE) {
            mPkWaitProgress.setProgress(progress);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the view keeps its place in the layout.
     */
    public void setPkWaitProgressVisible(boolean visible) {
        if (mPkWaitProgress != null) {
            if (visible) {
                if (mPkWaitProgress.getVisibility() != View.VISIBLE) {
                    mPkWaitProgress.setVisibility(View.VISIBLE);
                }
            } else if (mPkWaitProgress.getVisibility() == View.VISIBLE) {
                mPkWaitProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setScrollFrozen(boolean frozen) {
        if (mRecyclerView != null) {
            // A frozen layout blocks scrolling, so the room list cannot be swiped to another room
            // during a link.
            mRecyclerView.setLayoutFrozen(frozen);
        }
    }

    public void onProgressChanged(float leftPkVotes, float rightPkVotes) {
        // Scores are shown as float text, so 12 becomes "12.0"; changePkTime parses this text
        // back.
        mLeft.setText(leftPkVotes + "");
        mRight.setText(rightPkVotes + "");
        // Equal votes are pinned to the midpoint, which also avoids 0/0 when both sides are zero.
        // Otherwise, left 30 and right 10 give 30 / 40 = 0.75.
        if (leftPkVotes == rightPkVotes) {
            mPkProgressBar.setProgress(0.5f);
        } else {
            mPkProgressBar.setProgress(leftPkVotes * 1.0f / (leftPkVotes + rightPkVotes));
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        LogUtils.log("大房间聊天页面新消息来了");
        //处理新消息
        for (TIMMessage message : list) {
            TIMConversation c = message.getConversation();
            // Messages without a conversation are skipped.
            if (c == null) continue;
            Log.v("tags",c.getType()+"----------type");
            // Group messages go to the room chat; C2C messages open the host-side link-mic apply
            // dialog.
            if (c.getType() == TIMConversationType.Group ) {
                Log.v("tags","------弹框在group里面");
                addNewMessage(message);
            }else if(c.getType() == TIMConversationType.C2C){//触发主播端的连麦申请弹框
                getMicApplyData(message);
            }
        }
        // Returning true stops later listeners from receiving these messages.
        return true;
    }

    public void setPKApplyDialog() {

        // The dialog-shown flag and mAcceptPk are set before the popup exists, so clicks and ticks
        // see the new state.
        mIsApplyPKDialogShow = true;
        mAcceptPk = false;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_link_mic_pk_wait, null);
        mLinkMicWaitProgress = view.findViewById(R.id.pk_wait_progress);

        btn_refuse = view.findViewById(R.id.btn_refuse);
        btn_accept = view.findViewById(R.id.btn_accept);

        btn_refuse.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        // The countdown starts at 10.
        mPkWaitCount=10;

        // 280 dp wide and as tall as its content, focusable so it receives the button taps.
        mPkPopWindow = new PopupWindow(view, DensityUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable plus outside touch let a tap outside the popup dismiss it.
        mPkPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPkPopWindow.setOutsideTouchable(true);
        mPkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removing message 0 and clearing the references stops further ticks from touching
                // a popup that is already dismissed.
                if (mPKHandler != null) {
                    mPKHandler.removeMessages(WHAT_PK_WAIT_RECEIVE);
                }
                mIsApplyPKDialogShow = false;
                mLinkMicWaitProgress = null;
                mPkPopWindow = null;
            }
        });
        // Shown at the centre of the full-screen video container.
        mPkPopWindow.showAtLocation(mContentFl, Gravity.CENTER, 0, 0);
        if (mPKHandler != null) {
            // The first tick fires one second after the popup is shown.
            mPKHandler.sendEmptyMessageAtTime(WHAT_PK_WAIT_RECEIVE, SystemClock.uptimeMillis() + 1000);
        }

    }

    public void showMicApplyDialog(CustomMessageBean bean) {
        // Set before the popup opens so btn_accept and btn_refuse answer the link request.
        mIsApplyDialogShow = true;
        // The applicant's uid, role and room id are kept so the accept/refuse click can act on
        // this request.
        mApplyUid=bean.uid;
        mRole=bean.t_role+"";
        mPkRoomid=bean.roomid;

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_link_mic_wait, null);
        ImageView avatar = view.findViewById(R.id.avatar);
        TextView name = view.findViewById(R.id.name);
        String nickname = bean.nickName;
        String headimg = bean.headUrl;
        mLinkMicWaitText = view.findViewById(R.id.wait_text);
        btn_refuse = view.findViewById(R.id.btn_refuse);
        btn_accept = view.findViewById(R.id.btn_accept);
        btn_refuse.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        Glide.with(mContext).load(headimg).into(avatar);
        name.setText(nickname);
        // The countdown starts at 10, e.g. the text reads "<wait string>(10)...".
        mLinkMicWaitCount = LINK_MIC_COUNT_MAX;
        mLinkMicWaitText.setText(mLinkMicWaitString + "(" + mLinkMicWaitCount + ")...");
        mLinkMicPopWindow = new PopupWindow(view, DensityUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mLinkMicPopWindow.setBackgroundDrawable(new ColorDrawable());
        mLinkMicPopWindow.setOutsideTouchable(true);

        mLinkMicPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mMicHandler != null) {
                    // Dismissing clears every pending mMicHandler message so the countdown stops
                    // with the popup.
                    mMicHandler.removeCallbacksAndMessages(null);
                }
                mIsApplyDialogShow = false;
                mLinkMicWaitText = null;
                mLinkMicPopWindow = null;
            }
        });
        // Shown at the centre of the full-screen video container, like the PK popup.
        mLinkMicPopWindow.showAtLocation(mContentFl, Gravity.CENTER, 0, 0);
        if (mMicHandler != null) {
            // The first tick comes one second after showing; mMicHandler then reschedules itself
            // each second.
            mMicHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void showTime(){
        // Shows the PK countdown row if it is hidden.
        if(time_layout!=null&&time_layout.getVisibility()!=View.VISIBLE){
            time_layout.setVisibility(View.VISIBLE);
        }
    }

    public void setTime(String time) {
        if (mTime != null) {
            mTime.setText(time);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected boolean supportFullScreen() {
        // Requests full-screen mode from the base activity.
        return true;
    }

    public void removeDialogFragment(DialogFragment fragment) {
        // A null set or fragment is ignored.
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.remove(fragment);
        }
    }

}
