package com.belnetor.chaoquan.activity;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.core.app.adapter.HouseAdapter;
import lib.core.app.util.LogUtils;
import lib.core.app.util.ToastResUtil;
import cn.tillusory.sdk.TiSDKManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.gift.GiftAnimQueue;
import com.belnetor.chaoquan.interfaces.DpUtil;
import com.belnetor.chaoquan.view.PkProgressBar;
import com.belnetor.chaoquan.view.ProgressTextView2;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import java.util.HashSet;
import java.util.List;

public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    private int mFromType = 0;//房间类型  1-主播自己
    //接收连麦申请的,触发弹窗的用户数据
    private String mApplyUid = "",mRole="",mPkRoomid="";
    private boolean isPK=false;

    SVGAImageView mGifSv;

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
            GiftAnimQueue.clear();
            if (mGifSv != null) {
                mGifSv.a();
                mGifSv = null;
            }
            if (mPKHandler != null) {
                // A null token drops every pending message and runnable, including the delayed
                // post-PK task.
                mPKHandler.removeCallbacksAndMessages(null);
            }
            if (mHouseAdapter != null) {
                mHouseAdapter.setListener(null);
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
        isPK=true;
        mIsPkEnd = false;
        mPkTimeCount=pkTime;
        showTime();
        onEnterRoomPkStart();
        onProgressChanged(leftPkVotes, rightPkVotes);
    }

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

    private int mActorId;


    private String mLinkMicWaitString;
    private int mLinkMicWaitCount;
    private HouseAdapter mHouseAdapter;
    private Handler mMicHandler;
    private Animation myAnim, myAnim2;

    public void startAnim() {//开始动画
        if (myAnim != null) {
            myAnim.start();
        }
        if (myAnim2 != null) {
            myAnim2.start();
        }
    }

    /**
     * Default is 5 minutes in milliseconds (1000 * 60 * 5 = 300000).
     */
    private int mPkTimeCount = 1000 * 60 * 5;


    private ScaleAnimation mEndAnim2;

    private ValueAnimator mEndAnimator1, mEndAnimator3;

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
        if(mPKHandler!=null){
            mPKHandler.removeMessages(2);
        }
        // With an empty winRole only the flag is set and message 2 removed; no result is shown.
        if (!TextUtils.isEmpty(winRole)) {
            // "0" is handled as its own outcome: Pkend(0), then after 3000 ms RefusePkQequest runs
            // and the host (mFromType 1) gets the PK button call again.
            if("0".equals(winRole)){
                Pkend(0);
                if(mPKHandler!=null){
                    mPKHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("tags","2222222222222");
                            RefusePkQequest();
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
                mPkTimeCount=1000*10;
                nextPkTimeCountDown();
            }
        }
    }

    private Handler mPKHandler;

    /**
     * visibility 0 hides pk_layout; any other value hides pk_level_layout and pk_layout01.
     */
    public void onLinkMicPkClose(int visibility) {//主动结束连麦pk，弹窗消失
        hideTime();
        if(mPKHandler!=null){
            mPKHandler.removeCallbacksAndMessages(null);
        }
        if(mPkPopWindow!=null)mPkPopWindow.dismiss();
        mPkPopWindow=null;
        release();
        if(isPK&&mPKHandler!=null){
           mPKHandler.removeMessages(2);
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
            if(showPk){
                if(pk_layout01.getVisibility()!=View.VISIBLE){
                    live_pk_iv.setVisibility(View.GONE);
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

    RecyclerView mRecyclerView;

    public void setScrollFrozen(boolean frozen) {
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutFrozen(frozen);
        }
    }

    PkProgressBar mPkProgressBar;
    TextView mLeft, mRight;
    CardView mPkProgressBarCard;
    ConstraintLayout mContentFl;
    private ValueAnimator mAnimator1, mAnimator2;
    private boolean mIsPkEnd = false;

    public void onProgressChanged(float leftPkVotes, float rightPkVotes) {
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
            Log.v("tags",c.getType()+"----------type");
            // Group messages go to the room chat; C2C messages open the host-side link-mic apply
            // dialog.
            if (c != null && c.getType() == TIMConversationType.Group ) {
                Log.v("tags","------弹框在group里面");
                addNewMessage(message);
            }else if(c.getType() == TIMConversationType.C2C){//触发主播端的连麦申请弹框
                getMicApplyData(list.get(0));
            }
        }
        // Returning true stops later listeners from receiving these messages.
        return true;
    }

    ProgressTextView2 mPkWaitProgress;
    TextView btn_refuse, btn_accept;
    private PopupWindow mPkPopWindow;
    private int mPkWaitCount;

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

        mPkPopWindow = new PopupWindow(view, DpUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable plus outside touch let a tap outside the popup dismiss it.
        mPkPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPkPopWindow.setOutsideTouchable(true);
        mPkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removing message 0 and clearing the references stops further ticks from touching
                // a popup that is already dismissed.
                if (mPKHandler != null) {
                    mPKHandler.removeMessages(0);
                }
                mIsApplyPKDialogShow = false;
                mLinkMicWaitProgress = null;
                mPkPopWindow = null;
            }
        });
        mPkPopWindow.showAtLocation(mContentFl, Gravity.CENTER, 0, 0);
        if (mPKHandler != null) {
            // The first tick fires one second after the popup is shown.
            mPKHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + 1000);
        }

    }

    private boolean mIsApplyPKDialogShow, mIsApplyDialogShow;

    private ProgressTextView2 mLinkMicWaitProgress;
    private PopupWindow mLinkMicPopWindow;
    private TextView mLinkMicWaitText;
    private boolean mAcceptPk=false;
    LinearLayout live_start_pk_layout;
    ImageView live_pk_iv;
    RelativeLayout pk_layout01,pk_layout;
    LinearLayout pk_level_layout;

    public void showMicApplyDialog(CustomMessageBean LoginMessageBean) {
        mIsApplyDialogShow = true;
        // The applicant's uid, role and room id are kept so the accept/refuse click can act on
        // this request.
        mApplyUid=LoginMessageBean.uid;
        mRole=LoginMessageBean.t_role+"";
        mPkRoomid=LoginMessageBean.roomid;

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_link_mic_wait, null);
        ImageView avatar = view.findViewById(R.id.avatar);
        TextView name = view.findViewById(R.id.name);
        String nickname = LoginMessageBean.nickName;
        String headimg = LoginMessageBean.headUrl;
        mLinkMicWaitText = view.findViewById(R.id.wait_text);
        btn_refuse = view.findViewById(R.id.btn_refuse);
        btn_accept = view.findViewById(R.id.btn_accept);
        btn_refuse.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        c.d.a.c_2.a(mContext).a(headimg).a(avatar);
        name.setText(nickname);
        // The countdown starts at 10, e.g. the text reads "<wait string>(10)...".
        mLinkMicWaitCount = 10;
        mLinkMicWaitText.setText(mLinkMicWaitString + "(" + mLinkMicWaitCount + ")...");
        mLinkMicPopWindow = new PopupWindow(view, DpUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        mLinkMicPopWindow.showAtLocation(mContentFl, Gravity.CENTER, 0, 0);
        if (mMicHandler != null) {
            mMicHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    TextView mTime;
    LinearLayout time_layout;
    public void showTime(){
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
        return true;
    }

    class ShareCallbackListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastResUtil.show(getApplicationContext(), R.string.share_cancel);
        }

        @Override
        public void onComplete(Object arg0) {
            ToastResUtil.show(getApplicationContext(), R.string.share_success);
        }

        @Override
        public void onError(UiError arg0) {
            ToastResUtil.show(getApplicationContext(), R.string.share_fail);
        }
    }

    private HashSet<DialogFragment> mDialogFragmentSet;

    public void removeDialogFragment(DialogFragment fragment) {
        // A null set or fragment is ignored.
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.remove(fragment);
        }
    }
    private TIMManager mTimManager;
    private TiSDKManager mTiSDKManager;
}
