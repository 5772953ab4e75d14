package com.belnetor.chaoquan.activity;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.o.a.a.b.d_2;
import com.app.core.adapter.ShareAdapter;
import com.app.core.http.AjaxCallBack;
import com.app.core.im.ImErrorHelper;
import com.app.core.util.LogUtil;
import com.app.core.util.ParamUtil;
import com.app.core.util.StringUtil;
import com.app.core.util.ToastUtil;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.GiftBean;
import com.belnetor.chaoquan.bean.ShareLayoutBean;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live room screen. It handles gift and gold rewards, follows, and mic and PK signalling through
 * IM custom messages. The type codes set here are "0" for gold, "1" for gifts, "2" for mic
 * applications, "3" for refusals, "7" for closing the mic and "11" for PK requests.
 */
public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {
    private int mActorId;
    private long mChatRoomId;
    private TIMConversation mConversation;
    TextView mFocusTv;
    ImageView mFurryCoverIv;
    TextView mLiveEndTv;
    private TIMConversation mMicConversation;
    private long mRoomId;
    private TIMManager mTimManager;
    RelativeLayout pk_layout;
    private String mSelfNickName = "";
    private String mSelfHeadUrl = "";
    private String mLiveUid = "";
    private int mMyRoles = 0;
    private String mApplyUid = "";
    private String mApplySendMsgUid = "";
    private String mPkRoomid = "";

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
        c.o.a.a.b.c_2 builder = c.o.a.a.a_2.e();
        builder.a("http:///api.example/app/userGiveGift.html");
        d_2 postBuilder = (d_2) builder;
        postBuilder.b("param", ParamUtil.getParam(map));
        postBuilder.a().b(new AjaxCallBack<BaseResponse>() {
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
                        String json = c.a.a.a_2.b(bean);
                        // When the string is empty no message is sent, even though the server
                        // already returned status 1.
                        if (!TextUtils.isEmpty(json)) {
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setData(json.getBytes());
                            elem.setDesc(BigHouseListActivity.this.getString(R.string.get_a_gift));
                            BigHouseListActivity.this.sendMessage(elem);
                        }
                    } else if (m_istatus == -1) {
                        ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.gold_not_enough);
                    } else {
                        ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.pay_fail);
                    }
                } else {
                    ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.pay_fail);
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
        c.o.a.a.b.c_2 builder = c.o.a.a.a_2.e();
        builder.a("http:///api.example/app/sendRedEnvelope.html");
        d_2 postBuilder = (d_2) builder;
        postBuilder.b("param", ParamUtil.getParam(map));
        postBuilder.a().b(new AjaxCallBack<BaseResponse>() {
            @Override
            public void onError(g.e_2 call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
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
                        String json = c.a.a.a_2.b(bean);
                        // An empty string skips the announcement after the server has accepted the
                        // gold.
                        if (!TextUtils.isEmpty(json)) {
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setData(json.getBytes());
                            elem.setDesc(BigHouseListActivity.this.getString(R.string.get_a_gift));
                            BigHouseListActivity.this.sendMessage(elem);
                        }
                    } else if (m_istatus == -1) {
                        ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.gold_not_enough);
                    } else {
                        ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
                    }
                } else {
                    ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.pay_fail);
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
        bean.type = "3";
        bean.roomid = "" + mRoomId;
        bean.uid = getUserId();
        bean.t_role = "" + mMyRoles;
        bean.desc = "\u5bf9\u65b9\u62d2\u7edd\u8fde\u9ea6\u7533\u8bf7";
        String json = c.a.a.a_2.b(bean);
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
        c.o.a.a.b.c_2 builder = c.o.a.a.a_2.e();
        builder.a("http:///api.example/app/saveFollow.html");
        d_2 postBuilder = (d_2) builder;
        postBuilder.b("param", ParamUtil.getParam(map));
        postBuilder.a().b(new AjaxCallBack<BaseResponse>() {
            @Override
            public void onError(g.e_2 call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    String m_strMessage = response.m_strMessage;
                    if (!TextUtils.isEmpty(m_strMessage)
                            && m_strMessage.contains(BigHouseListActivity.this.getResources()
                            .getString(R.string.success_str))) {
                        ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), m_strMessage);
                        // 8 is View.GONE.
                        BigHouseListActivity.this.mFocusTv.setVisibility(8);
                    }
                } else {
                    ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), R.string.system_error);
                }
            }
        });
    }

    /**
     * Targets the group with id mChatRoomId, so this takes the stored-message branch of
     * sendMicMessage.
     */
    private void sendFinishLive() {
        mMicConversation = mTimManager.getConversation(TIMConversationType.Group, "" + mChatRoomId);
        CustomMessageBean bean = new CustomMessageBean();
        bean.type = "7";
        bean.t_role = "" + mMyRoles;
        bean.desc = "\u5173\u9ea6\u5566";
        String json = c.a.a.a_2.b(bean);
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
            ToastUtil.showToast(getApplicationContext(), R.string.element_send_fail);
            return;
        }
        TIMConversation mConversation = this.mConversation;
        if (mConversation != null) {
            if (elem != null) {
                mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage message) {
                        LogUtil.log("TIM SendMsg bitmap");
                        // The message is added locally only after the send succeeds, and the gift
                        // text is then shown from the parsed copy of what was sent.
                        BigHouseListActivity.this.addNewMessage(message);
                        // Only element 0 is read. Every message built in this class carries
                        // exactly one element.
                        TIMElem element = message.getElement(0);
                        if (element.getType() == TIMElemType.Custom) {
                            byte[] data = ((TIMCustomElem) element).getData();
                            CustomMessageBean bean = c.a.a.a_2.a(new String(data), CustomMessageBean.class);
                            BigHouseListActivity.this.showGiftTextMsg(bean);
                        }
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        LogUtil.log("TIM send message failed. code: " + code + " errmsg: " + errMsg);
                        String text = BigHouseListActivity.this.getString(R.string.send_fail) + errMsg;
                        ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), text);
                        ImErrorHelper.handleError(code);
                    }
                });
            } else {
                ToastUtil.showToast(getApplicationContext(), R.string.element_send_fail);
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.tim_send_fail);
        }
    }

    /**
     * Records the current room in mPkRoomid before the application is sent, even if the send later
     * fails.
     */
    private void sendMicData(String targetUid) {
        mPkRoomid = "" + mRoomId;
        mMicConversation = mTimManager.getConversation(TIMConversationType.C2C, targetUid);
        CustomMessageBean bean = new CustomMessageBean();
        bean.type = "2";
        bean.nickName = mSelfNickName;
        bean.headUrl = "" + mSelfHeadUrl;
        bean.uid = getUserId();
        bean.roomid = "" + mRoomId;
        bean.desc = "\u7533\u8bf7\u8fde\u9ea6";
        bean.t_role = "" + mMyRoles;
        String json = c.a.a.a_2.b(bean);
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
            ToastUtil.showToast(getApplicationContext(), R.string.element_send_fail);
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
                            LogUtil.log("TIM SendMsg success");
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            LogUtil.log("TIM send message failed. code: " + code + " errmsg: " + errMsg);
                            String text = BigHouseListActivity.this.getString(R.string.send_fail) + errMsg;
                            ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), text);
                            ImErrorHelper.handleError(code);
                        }
                    });
                } else {
                    this.mMicConversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onSuccess(TIMMessage message) {
                            LogUtil.log("TIM SendMsg success");
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            LogUtil.log("TIM send message failed. code: " + code + " errmsg: " + errMsg);
                            String text = BigHouseListActivity.this.getString(R.string.send_fail) + errMsg;
                            ToastUtil.showToast(BigHouseListActivity.this.getApplicationContext(), text);
                            ImErrorHelper.handleError(code);
                        }
                    });
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), R.string.element_send_fail);
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.tim_send_fail);
        }
    }

    /**
     * The role is fixed at "1" here instead of mMyRoles.
     */
    private void sendPkMsg() {
        // Falls back to the live host's uid when no applicant uid is known
        String mApplySendMsgUid;
        if (!StringUtil.isEmpty(this.mApplySendMsgUid)) {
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
        String json = c.a.a.a_2.b(bean);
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
                    BigHouseListActivity.this.shareUrlCoty(true);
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
     * 0 is View.VISIBLE and 8 is View.GONE. Showing only touches the cover. Hiding also hides
     * mLiveEndTv, but only when the cover was visible. Only mFurryCoverIv is null-checked;
     * pk_layout and mLiveEndTv must already be bound.
     */
    private void setFurryCoverImgVisiber(boolean visible) {
        if (mFurryCoverIv != null) {
            if (visible) {
                Log.v("tags", "\u663e\u793a-----111");
                if (mFurryCoverIv.getVisibility() != 0) {
                    Log.v("tags", "\u663e\u793a-----222");
                    mFurryCoverIv.setVisibility(0);
                }
            } else {
                Log.v("tags", "\u9690\u85cf-----111");
                // Role 0 is the only one whose hide request depends on pk_layout. Other roles hide
                // the cover regardless of PK state.
                if (mMyRoles == 0) {
                    // While a PK is shown the cover stays visible
                    if (pk_layout.getVisibility() == 0) {
                        mFurryCoverIv.setVisibility(0);
                    } else if (mFurryCoverIv.getVisibility() == 0) {
                        Log.v("tags", "\u9690\u85cf-----222");
                        mFurryCoverIv.setVisibility(8);
                        mLiveEndTv.setVisibility(8);
                    }
                } else if (mFurryCoverIv.getVisibility() == 0) {
                    Log.v("tags", "\u9690\u85cf-----2202");
                    mFurryCoverIv.setVisibility(8);
                    mLiveEndTv.setVisibility(8);
                }
            }
        }
    }
}
