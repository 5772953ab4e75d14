package com.belnetor.chaoquan.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.o.a.a.b.d_2;
import com.app.lib.adapter.TextRecyclerAdapter;
import com.app.lib.adapter.TopUserRecyclerAdapter;
import com.app.lib.helper.ImageLoader;
import com.app.lib.helper.LogUtil;
import com.app.lib.helper.UserInfoUtil;
import com.app.lib.listener.BeanCallback;
import com.app.lib.net.ResponseCallback;
import com.app.lib.util.EmptyUtil;
import com.app.lib.util.JsonUtil;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseListResponse;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.BalanceBean;
import com.belnetor.chaoquan.bean.BigRoomInfoBean;
import com.belnetor.chaoquan.bean.BigRoomTextBean;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.ErWeiBean;
import com.belnetor.chaoquan.bean.GiftBean;
import com.belnetor.chaoquan.bean.GoldBean;
import com.belnetor.chaoquan.bean.ProgressPkBean;
import com.belnetor.chaoquan.bean.UserCenterBean;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.wushuangtech.wstechapi.TTTRtcEngine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    FrameLayout lianmai_layout;
    TextView mFocusNumberTv;
    TextView mFocusTv;
    ImageView mHeadIv;
    TextView mLiveEndTv;
    TextView mNickTv;
    TextView mTotalNumberTv;
    RelativeLayout pk_layout;
    RelativeLayout pk_layout01;
    ImageView pk_result01_img;
    ImageView pk_result02_img;
    ImageView pk_user_img01;
    ImageView pk_user_img02;
    TextView pk_user_nickName01;
    TextView pk_user_nickName02;

    private TIMConversation mMicConversation;
    private TIMManager mTimManager;
    private Handler mPKHandler;

    private long mChatRoomId;

    private TopUserRecyclerAdapter mTopUserRecyclerAdapter;


    //送给主播礼物列表
    private List<GiftBean> mGiftBeans = new ArrayList<>();

    private TextRecyclerAdapter mTextRecyclerAdapter;


    private String mSelfNickName = "";
    private String mSelfHeadUrl = "";
    private String mLiveUid = "";


    //是不是观众，默认是
    private boolean isAudience = true;

    private boolean isAnchorMicProcessing = false;
    private boolean isAnchorPKProcessing = false;
    private TTTRtcEngine mTttRtcEngine;
    private String mMicRoomId = "";
    private int mMyRoles = 0;
    private String freeStatus = "";
    private long mRoomId;
    private String mApplyUid = "";
    private String mApplySendMsgUid = "";

    private int mActorId;
    private String mActorHeadImg;

    private boolean isPK = false;
    ImageView mResultImageView;
    private String mShareUrl;
    BigRoomInfoBean<BigRoomUserBean> mRoomInfoBean = null;

    private int mMyGoldNumber;
    private boolean isMySlefApply = false;
    private boolean isReply = false;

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
        customMessageBean.uid = getUserId_2();
        customMessageBean.roomid = mRoomId + "";
        customMessageBean.desc = "我已关闭连麦，请求关麦";
        String json = c.a.a.a_2.b(customMessageBean);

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
        if (type == 1 || type == 2) {
            Log.e("tags", "@@@@@@@@@@@@@@@@@222");
            setScrollFrozen(false);
        }


    }

    private void getActorInfo(String userid, String uid) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", userid);
        param.put("anchorId", uid);
        c.o.a.a.b.c_2 builder = c.o.a.a.a_2.e();
        builder.a("http:///service.example/app/userMixBigRoom.html");
        d_2 formBuilder = (d_2) builder;
        formBuilder.b("param", JsonUtil.toJson(param));
        formBuilder.a().b(new ResponseCallback<BaseResponse<BigRoomInfoBean<BigRoomUserBean>>>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dismissDialog();
            }

            @Override
            public void onError(g.e_2 call, Exception e, int id) {
                super.onError(call, e, id);
                dismissDialog();
            }

            @Override
            public void onResponse(BaseResponse<BigRoomInfoBean<BigRoomUserBean>> response, int id) {
                dismissDialog();
                if (response == null || response.m_istatus != 1) {
                    return;
                }
                BigRoomInfoBean<BigRoomUserBean> m_object = response.m_object;

                mRoomInfoBean = m_object;

                //获取用户的头像及昵称
                if (m_object != null) {
                    mActorHeadImg = m_object.t_handImg;
                    if (!TextUtils.isEmpty(mActorHeadImg)) {
                        ImageLoader.display(BigHouseListActivity.this, mActorHeadImg, mHeadIv);
                    } else {
                        mHeadIv.setImageResource(R.drawable.default_head_img);
                    }

                    Log.v("tags", m_object.t_nickName + "------name");
                    //昵称
                    if (!EmptyUtil.isEmpty(m_object.t_nickName)) {
                        mNickTv.setText(m_object.t_nickName);
                    }

                    //ID号
                    if (!EmptyUtil.isEmpty(m_object.idCard)) {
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
                    if (hot < 10000) {
                        hotStr = hot + "";
                    } else {
                        hotStr = new BigDecimal(hot).divide(new BigDecimal(10000), 1, RoundingMode.UP) + mContext.getString(R.string.number_ten_thousand);
                    }

                    if (!EmptyUtil.isEmpty(hotStr)) {
                        mTotalNumberTv.setText(hotStr);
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
                    if (big3 != null && big3.size() > 0) {
                        mTopUserRecyclerAdapter.setData(big3);
                    }

                    //处理公告
                    String msg = m_object.warning;

                    if (!TextUtils.isEmpty(msg)) {
                        if (mTextRecyclerAdapter != null) {
                            BigRoomTextBean bigRoomTextBean = new BigRoomTextBean();
                            bigRoomTextBean.content = msg;
                            bigRoomTextBean.type = 3;

                            mTextRecyclerAdapter.addItem(bigRoomTextBean);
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

                    if (!EmptyUtil.isEmpty(m_object.unionStatus)) {
                        if (m_object.unionStatus.equals("1")) {
                            isAudience = true;
                            if (mTttRtcEngine != null) {
                                mTttRtcEngine.enableDualStreamMode(true);
                            }
                            if (!EmptyUtil.isEmpty(m_object.unionUserInfo)) {
                                mMicRoomId = m_object.unionUserInfo.roomId;
                                freeStatus = m_object.unionUserInfo.freeStatus;
                                if (!EmptyUtil.isEmpty(m_object.unionUserInfo.freeStatus)) {

                                    if (m_object.unionUserInfo.freeStatus.equals("0")) {
                                        lianmai_layout.setVisibility(View.VISIBLE);
                                        delayUserView(Integer.parseInt(m_object.unionUserInfo.userId), 2);
                                    } else {
                                        //显示PK特效界面
                                        isAnchorMicProcessing = true;

                                        pk_layout.setVisibility(View.VISIBLE);

                                        setFurryCoverImgVisiber(true);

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
                    if (!EmptyUtil.isEmpty(m_object.pkStatus)) {
                        if (m_object.pkStatus.equals("1")) {
                            //处于PK状态，显示PK的界面
                            isPK = true;
                            isAudience = true;

                            if (!EmptyUtil.isEmpty(m_object.pkUserInfo)) {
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

                                setFurryCoverImgVisiber(true);

                                mApplyUid = m_object.pkUserInfo.userId;

                                isMySlefApply = true;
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

                dismissDialog();

            }
        });
    }

    private ValueAnimator getEndValueAnimator(int state) {
        ObjectAnimator animator;

        if (state == 0) {
            animator = ObjectAnimator.ofFloat(mResultImageView, "translationY", com.belnetor.chaoquan.interfaces.DensityUtil.dp2px(80));
        } else if (state == 1) {
            pk_result02_img.setVisibility(View.VISIBLE);
            pk_result02_img.setImageResource(R.drawable.pk_victory);
            //右边赢了
            animator = ObjectAnimator.ofFloat(pk_result02_img, "translationY", com.belnetor.chaoquan.interfaces.DensityUtil.dp2px(80));
        } else if (state == -1) {
            //显示左边胜利图片
            pk_result01_img.setVisibility(View.VISIBLE);
            pk_result01_img.setImageResource(R.drawable.pk_victory);

            //左边赢了
            animator = ObjectAnimator.ofFloat(pk_result01_img, "translationY", com.belnetor.chaoquan.interfaces.DensityUtil.dp2px(80));

        } else {
            animator = null;
        }
        animator.setDuration(1500);
        return animator;
    }

    //获取全部送礼物列表
    private void getGiftList() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId_2());
        c.o.a.a.b.c_2 builder = c.o.a.a.a_2.e();
        builder.a("http:///service.example/app/getGiftList.html");
        d_2 formBuilder = (d_2) builder;
        formBuilder.b("param", JsonUtil.toJson(param));
        formBuilder.a().b(new ResponseCallback<BaseListResponse<GiftBean>>() {
            @Override
            public void onResponse(BaseListResponse<GiftBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    return;
                }

                List<GiftBean> m_object = response.m_object;
                if (m_object != null && m_object.size() > 0) {

                    mGiftBeans=m_object;

                }
            }
        });
    }

    //获取我的可用余额
    private void getMyGold(final TextView mGoldTv) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId_2());
        c.o.a.a.b.c_2 builder = c.o.a.a.a_2.e();
        builder.a("http:///service.example/app/getQueryUserBalance.html");
        d_2 formBuilder = (d_2) builder;
        formBuilder.b("param", JsonUtil.toJson(param));
        formBuilder.a().b(new ResponseCallback<BaseResponse<BalanceBean>>() {
            @Override
            public void onResponse(BaseResponse<BalanceBean> response, int id) {
                if (response == null || response.m_istatus != 1) {
                    return;
                }

                BalanceBean m_object = response.m_object;
                if (m_object != null) {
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

    private void getMicApplyData(TIMMessage timMessage) {
        //通过解析message 来确定 当前处于哪个阶段
        mApplySendMsgUid = timMessage.getSender();
        Log.v("tags", timMessage.getSender() + "----------------sender-");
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


    private void getPkUserMsg(ProgressPkBean progressPkBean) {
        if (progressPkBean.anchorId.equals("" + mActorId)) {
            //当前房间主播是PK发起方，显示在左边

            if (!EmptyUtil.isEmpty(progressPkBean.anchorHeadImage)) {
                c.d.a.c_2.a(mContext).a(progressPkBean.anchorHeadImage).a(pk_user_img01);
            } else {
                c.d.a.c_2.a(mContext).a(R.drawable.default_head_img).a(pk_user_img01);

            }
            if (!EmptyUtil.isEmpty(progressPkBean.userHeadImage)) {
                c.d.a.c_2.a(mContext).a(progressPkBean.userHeadImage).a(pk_user_img02);
            } else {
                c.d.a.c_2.a(mContext).a(R.drawable.default_head_img).a(pk_user_img02);
            }

            pk_user_nickName01.setText(progressPkBean.anchorNickName + "");
            pk_user_nickName02.setText(progressPkBean.userNickName + "");
        } else {
            //当前房间主播是PK接受方，同样显示在左边
            if (!EmptyUtil.isEmpty(progressPkBean.userHeadImage)) {
                c.d.a.c_2.a(mContext).a(progressPkBean.userHeadImage).a(pk_user_img01);
            } else {
                c.d.a.c_2.a(mContext).a(R.drawable.default_head_img).a(pk_user_img01);
            }
            if (!EmptyUtil.isEmpty(progressPkBean.anchorHeadImage)) {
                c.d.a.c_2.a(mContext).a(progressPkBean.anchorHeadImage).a(pk_user_img02);
            } else {
                c.d.a.c_2.a(mContext).a(R.drawable.default_head_img).a(pk_user_img02);
            }
            pk_user_nickName01.setText(progressPkBean.userNickName + "");
            pk_user_nickName02.setText(progressPkBean.anchorNickName + "");
        }

    }

    //获取自己的头像与昵称
    private void getSelfInfo() {

        String headImage = UserInfoUtil.getUserInfo(mContext).headUrl;
        String nickName = UserInfoUtil.getUserInfo(mContext).nickName;
        if (!TextUtils.isEmpty(headImage) && !TextUtils.isEmpty(nickName)) {
            mSelfHeadUrl = headImage;
            mSelfNickName = nickName;
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("userId", getUserId_2());
            c.o.a.a.b.c_2 builder = c.o.a.a.a_2.e();
            builder.a("http:///service.example/app/index.html");
            d_2 formBuilder = (d_2) builder;
            formBuilder.b("param", JsonUtil.toJson(param));
            formBuilder.a().b(new ResponseCallback<BaseResponse<UserCenterBean>>() {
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
                if (isFinishing() || erWeiBean == null) {
                    return;
                }
                mShareUrl = erWeiBean.shareUrl;
            }
        });
    }


}
