package com.belnetor.chaoquan.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.shared.app.adapter.LiveHouseAdapter;
import core.shared.app.callback.JsonResponseCallback;
import core.shared.app.helper.ImageLoadHelper;
import core.shared.app.helper.SharedPreferenceHelper;
import core.shared.app.util.CheckUtil;
import core.shared.app.util.JsonUtil;
import core.shared.app.util.TimeFormatUtil;
import core.network.http.client.HttpRequests;
import core.network.http.client.builder.HttpRequestBuilder;
import core.network.http.client.builder.PostParamsBuilder;

import cn.iwgang.countdownview.CountdownView;
import com.opensource.svgaplayer.SVGAImageView;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.CoverBean;
import com.belnetor.chaoquan.bean.GiftBean;
import com.belnetor.chaoquan.bean.LiveBean;
import com.belnetor.chaoquan.gift.GiftAnimQueue;
import com.belnetor.chaoquan.interfaces.DensityHelper;
import com.belnetor.chaoquan.interfaces.StringResourceHelper;
import com.belnetor.chaoquan.view.PkProgressBar;
import com.belnetor.chaoquan.view.ProgressTextView2;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.xw.repo.BubbleSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    ImageView mCameraIv;
    ImageView mFurryCoverIv;
    TextView mLiveEndTv;
    ImageView mCoverIv;
    ImageView mHeadIv;
    TextView mNickTv;
    TextView mFocusNumberTv;
    TextView mFocusTv;
    TextView mTotalNumberTv;
    RecyclerView mTopUserRv;
    SVGAImageView mGifSv;
    RecyclerView mMessageRv;
    RecyclerView mRecyclerView;
    LinearLayout mGiftContainerLl;
    RecyclerView pk_left_recyclerview;
    RecyclerView pk_right_recyclerview;
    ConstraintLayout mContentFl, mContentSmallFl;
    RelativeLayout pk_layout;
    ImageView live_lianmai_iv, live_msg_iv,live_pk_iv,gift_iv;
    ImageView close_lianmai_img;

    BubbleSeekBar seekBar;
    ImageView ivDermabrasion, ivBright;
    LinearLayout llBeauty, time_layout;
    TextView beautyTv,mTime;

    TextView lianmai_tv;
    ImageView pk_close_img,pk_start01,pk_start02,pk_user_img01,pk_user_img02,pk_result01_img,pk_result02_img,mResultImageView;
    LinearLayout live_start_pk_layout, mTopInfoLl,pk_level_layout;
    RelativeLayout user_pk_msg_layout,pk_layout01;
    FrameLayout livelayout, lianmai_layout;
    ViewGroup mLeftContainer, mRightContainer, mPkContainer;
    TextView mLeft, mRight;
    PkProgressBar mPkProgressBar;
    ProgressTextView2 mPkWaitProgress;
    CardView mPkProgressBarCard;
    TextView pk_user_nickName01,pk_user_nickName02;
    CountdownView cuntdown_view;

    private HashSet<DialogFragment> mDialogFragmentSet;

    private IWXAPI mWxApi;
    private Tencent mTencent;

    //直播列表
    private ArrayList<LiveBean> mLiveList = new ArrayList<>();
    private LiveHouseAdapter mHouseAdapter;
    private View mMainContentView;
    private String mShareUrl;//分享路径
    private int mPosition;//选中房间位置
    private int mFromType = 0;
    private long mRoomId;
    private int mActorId;
    private long mChatRoomId;
    private CoverBean mCoverBean;//封面信息
    private int mHalfScreenWidth;//半屏幕
    private TIMManager mTimManager;
    private String mLiveUid = "";//当前直播间用户id
    private int mMyRoles = 0;
    private boolean isFirstGift = true;
    private Dialog mGiftDialog = null;
    private GiftBean giftBean = null;

    private void getUserCoverImg() {
        Map map = new HashMap<>();
        map.put("userId", getUserId());
        HttpRequestBuilder requestBuilder = HttpRequests.post();
        requestBuilder.url("http:///host.example/app/getUserCoverImg.html");
        PostParamsBuilder postBuilder = (PostParamsBuilder) requestBuilder;
        postBuilder.addParam("param", JsonUtil.buildParam(map));
        postBuilder.build()
                .execute(new JsonResponseCallback<BaseResponse<CoverBean>>() {
                    @Override
                    public void onResponse(BaseResponse<CoverBean> response, int id) {
                        // Only status 1 replaces mCoverBean; the image loads only when the cover
                        // path is non-empty, otherwise the current image stays.
                        if (response != null && response.m_istatus == 1) {
                            mCoverBean = response.m_object;
                            if (mCoverBean != null && !TextUtils.isEmpty(mCoverBean.t_cover_img)) {
                                ImageLoadHelper.loadImage(BigHouseListActivity.this, mCoverBean.t_cover_img, mCoverIv);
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
                        || TimeFormatUtil.format((double) mActorId).equals(almostCompletelyVisible) && !isMyVideoPlay) {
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

        mFromType=getIntent().getIntExtra("from_type",0);
        mRoomId=getIntent().getLongExtra("room_id",0);
        mActorId=getIntent().getIntExtra("actor_id",0);
        mChatRoomId=getIntent().getLongExtra("chat_room_id",0);
        ArrayList<LiveBean> chat_room_list= (ArrayList<LiveBean>) getIntent().getSerializableExtra("chat_room_list");
        // chat_room_position arrives as a string; Integer.parseInt throws if it is missing or not
        // numeric.
        int chat_room_position=Integer.parseInt(getIntent().getStringExtra("chat_room_position"));

        if (!CheckUtil.isEmpty(chat_room_list)) {
            mLiveList=chat_room_list;
        }
        if(!CheckUtil.isEmpty(chat_room_position)){
            mPosition=chat_room_position;
        }

        mFromType=0;
        mMyRoles=0;

        // Half the screen width in pixels is the PK slide distance, e.g. a 1080 px wide display
        // gives 540.
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mHalfScreenWidth = dm.widthPixels / 2;

        // Must run after the views are found, since the gift queue is handed mGiftContainerLl.
        initConfig();

        initTTT();
        initView();

        mDialogFragmentSet = new HashSet<>();
        // A non-empty list shows the swipeable room list and hides the single-room layout; an
        // empty or missing list does the reverse.
        if (!CheckUtil.isEmpty(mLiveList) && mLiveList.size() > 0) {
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
    /* 连麦邀请对话框 */
    private PopupWindow mLinkMicPopWindow;
    private Handler mMicHandler;
    private int mLinkMicWaitCount;
    private String mLinkMicWaitString;
    private TextView mLinkMicWaitText;
    private void initMicDialog() {
        mLinkMicWaitString = StringResourceHelper.getString(R.string.link_mic_wait);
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

    private ValueAnimator mAnimator1;
    private int mOffsetX, mOffsetY;
    private Animation myAnim,myAnim2;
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
        mOffsetX = DensityHelper.dpToPx(70) / 2;
        mOffsetY = DensityHelper.dpToPx(41) / 2;
    }

    private Handler mPKHandler;
    private boolean mPkSend;
    private void initPKDialog() {
        mPKHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 0 runs the apply-PK wait, 1 the send-PK wait, 2 the PK timer.
                switch (msg.what) {
                    case 0:
                        onApplyPkWait();
                        break;
                    case 1:
                        onSendPkWait();
                        break;
                    case 2:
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
            mPKHandler.removeMessages(1);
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

}
