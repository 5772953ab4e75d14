package com.belnetor.chaoquan.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.main.adapter.PkUserAdapter;
import com.app.main.adapter.GiftPagerAdapter;
import com.app.main.adapter.RedPacketAdapter;
import com.app.main.helper.MessageFilter;
import com.app.main.listener.PageChangeListener;
import com.app.main.util.BitmapUtil;
import com.app.main.util.DensityUtil;
import com.app.main.util.LogUtils;
import com.app.main.util.StringUtils;
import com.app.main.util.ToastResUtil;
import com.image.loader.ImageLoader;
import com.recycler.adapter.quick.base.QuickAdapter;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.bean.BigRoomInfoBean;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.belnetor.chaoquan.bean.CoverBean;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.GiftBean;
import com.belnetor.chaoquan.bean.GoldBean;
import com.belnetor.chaoquan.bean.PKUserMsgBean;
import com.belnetor.chaoquan.dialog.InputDialogFragment;
import com.belnetor.chaoquan.dialog.UserDialogFragment;
import com.belnetor.chaoquan.dialog.UserInfoDialogFragment;
import com.belnetor.chaoquan.gift.AnimMessage;
import com.belnetor.chaoquan.gift.GiftAnimQueue;
import com.belnetor.chaoquan.layoutmanager.ViewPagerLayoutManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Live-room screen. It receives IM messages and builds the gift, reward, share and PK views.
 */
public class BigHouseListActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener {

    TextView mNickTv;
    private CoverBean mCoverBean;

    RelativeLayout pk_layout01;
    ImageView pk_user_img01;
    TextView pk_user_nickName01;

    RecyclerView pk_left_recyclerview;
    RecyclerView pk_right_recyclerview;

    ImageView pk_user_img02;
    TextView pk_user_nickName02;

    private List<GiftBean> mGiftBeans = new ArrayList<>();

    private boolean isAudience = true;

    BigRoomInfoBean<BigRoomUserBean> mRoomInfoBean = null;

    private String mActorHeadImg;

    /**
     * Turns the QQ/QZone share outcome into a toast: success, failure or cancel.
     */
    class ShareCallbackListener implements IUiListener{

        @Override
        public void onComplete(Object o) {
            ToastResUtil.show(getApplicationContext(),R.string.share_success);
        }

        @Override
        public void onError(UiError uiError) {
            ToastResUtil.show(getApplicationContext(),R.string.share_fail);
        }

        @Override
        public void onCancel() {
            ToastResUtil.show(getApplicationContext(),R.string.share_cancel);
        }
    }

    private Dialog mGiftDialog = null;

    private GiftBean giftBean = null;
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

                int w = DensityUtil.dp2px(getApplicationContext(), 6);
                int h = DensityUtil.dp2px(getApplicationContext(), 6);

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
                    if(!StringUtils.isEmpty(giftAdapter.getSelectedGift())){
                        Log.v("tags","-----------gift="+giftAdapter.getSelectedGift().t_gift_name);
                        giftBean  =  giftAdapter.getSelectedGift();
                    }
                    // giftBean is a field, so it still holds the last gift picked if the adapter
                    // reports no selection now.
                    if(giftBean == null){
                        ToastResUtil.show(getApplicationContext(), R.string.please_select_gift);
                        return;
                    }
                    // A cost equal to mMyGoldNumber is allowed; only a cost above it is refused.
                    if(giftBean.t_gift_gold > mMyGoldNumber){
                        ToastResUtil.show(getApplicationContext(), R.string.gold_not_enough);
                        return;
                    }else{
                        reWardGift(giftBean);
                    }
                }else{
                    GoldBean goldBean = redAdapter.getSelectedGold();
                    if(goldBean == null){
                        ToastResUtil.show(getApplicationContext(), R.string.please_select_gold);
                        return;
                    }
                    if(goldBean.goldNumber > mMyGoldNumber){
                        ToastResUtil.show(getApplicationContext(), R.string.gold_not_enough);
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

    private int mMyGoldNumber;

    private int mActorId;
    private List<PKUserMsgBean> mLeftList = new ArrayList<>();
    private PkUserAdapter mLeftPKAdapter;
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
                    ToastResUtil.show(getApplicationContext(), R.string.please_input_text_message);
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
                ToastResUtil.show(getApplicationContext(), R.string.share_url_empty);
            }
        } else {
            ToastResUtil.show(getApplicationContext(), R.string.not_install_we_chat);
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
                mTencent.shareToQQ(this, params,new ShareCallbackListener());
            }else{
                ToastResUtil.show(getApplicationContext(), R.string.share_url_empty);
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
                ToastResUtil.show(getApplicationContext(), R.string.share_url_empty);
            }
        }
    }

    /**
     * Copying only needs mShareUrl; isHost has no effect here.
     */
    private void shareUrlCoty(boolean isHost){
        if (TextUtils.isEmpty(mShareUrl)) {
            ToastResUtil.show(getApplicationContext(), R.string.share_url_empty);
            return;
        }
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", mShareUrl));
        ToastResUtil.show(R.string.copy_success);
    }

    // --------- 分享 -------
    private String mShareUrl;
    private Tencent mTencent;
    private IWXAPI mWxApi;


    private PkUserAdapter mRightPKAdapter;
    private List<PKUserMsgBean> mRightList = new ArrayList<>();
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
            ImageLoader.with(mContext).load(mRoomInfoBean.t_handImg).into(pk_user_img01);
        } else {
            ImageLoader.with(mContext).load(Integer.valueOf(R.mipmap.ic_launcher)).into(pk_user_img01);
        }

        if (!StringUtils.isEmpty(customMessageBean.headUrl)) {
            ImageLoader.with(mContext).load(customMessageBean.headUrl).into(pk_user_img02);
        } else {
            ImageLoader.with(mContext).load(Integer.valueOf(R.mipmap.ic_launcher)).into(pk_user_img02);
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
}
