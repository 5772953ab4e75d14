/*
 * Drives the room screen through its IM traffic. Each test opens a room through RoomTest, then
 * plays the other devices by pushing custom JSON messages with push(), and reads back what the
 * activity sent with sent(), which lists each sent message's custom type or text per conversation.
 * Links, PKs and gold are written straight into ServerState under its lock. tick() advances the
 * main looper to drive countdowns. push() idles only 20 ms, so anything that waits on a server
 * reply is awaited with TestSupport.waitFor rather than asserted at once.
 */
package com.belnetor.chaoquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.main.adapter.PkUserAdapter;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.TestSupport;
import com.belnetor.chaoquan.bean.PKUserMsgBean;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.wushuangtech.wstechapi.TTTRtcEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.ServerState;

/**
 * Chat, gifts received, link-mic and PK. The other side (Lily 10001 and Max
 * 10002 on their devices, the room's viewers) is played through the IM stand-in and the server.
 */
public class RoomImTest extends RoomTest {
    /**
     * User ids as strings, the form that IM messages and the sent() lists use. LILY and MAX are
     * the anchors whose rooms open() lists, with position 0 being LILY's. TOM and ANN are viewers,
     * and ANN (20002) is the one most tests sign in as.
     */
    private static final String LILY = "10001", MAX = "10002", TOM = "20001", ANN = "20002";
    /**
     * The room's IM group id. openOwnRoom passes the same number as chat_room_id, so group pushes
     * and sent(Group, GROUP) reach this room.
     */
    private static final String GROUP = "40001";

    @Test
    public void sendsAChatLineThroughTheWordFilter() throws Exception {
        open(20002, 0);
        // An empty line is refused with a toast; the later assertion that the group received only
        // one line shows it was never sent.
        send("");
        assertEquals("请输入文字消息", ShadowToast.getTextOfLatestToast());
        // The word filter masks part of the line, here four characters become the first two plus
        // "**", both on screen after the "Ann: " prefix and in what the group received.
        send("你是笨蛋");
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity.mMessageRv).contains("Ann: 你是**"));
        assertEquals(Arrays.asList("你是**"), sent(TIMConversationType.Group, GROUP));

        // After leaving the group, the next send fails and the activity puts the IM error
        // description into its failure toast; that toast is awaited because the error callback may
        // come later.
        TIMGroupManager.getInstance().quitGroup(GROUP, new TIMCallBack() {
            public void onSuccess() { }

            public void onError(int code, String desc) { }
        });
        send("hi");
        TestSupport.waitFor(() -> "发送失败: not a member of the group".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsWhatTheRoomGroupReceives() throws Exception {
        open(20002, 0);
        TIMManager im = TIMManager.getInstance();
        im.pushGroupMessage(GROUP, TOM, "Tom", line("hello"));
        // A sender with an empty nickname is shown as a fixed prefix plus the user id, as the
        // second expected line checks.
        im.pushGroupMessage(GROUP, "20003", "", line("hi"));
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity.mMessageRv)
                .containsAll(Arrays.asList("Tom: hello", "聊友20003: hi")));

        // Type 1 with gift fields adds one "sender 送出 name x1" line to the gift container and
        // starts mGifSv animating.
        push(null, TOM, "1", "gift_name", "Car", "gift_still_url", "http://img.example/gift/2.png",
                "gift_gif_url", "http://img.example/gift/2.svga");
        assertEquals(Arrays.asList("Tom 送出 Car x1"), TestSupport.visibleTexts(activity.mGiftContainerLl));
        TestSupport.waitFor(() -> activity.mGifSv.isAnimating());

        // Type 5 from a viewer adds a SurfaceView to the small container and shows the link
        // layout; type 6 from the anchor hides it again.
        push(null, "20003", "5", "t_role", "0");
        assertTrue(lastChild(activity.mContentSmallFl) instanceof SurfaceView);
        assertEquals(View.VISIBLE, activity.lianmai_layout.getVisibility());
        push(null, LILY, "6", "t_role", "1");
        assertEquals(View.GONE, activity.lianmai_layout.getVisibility());

        // The PK is seeded with its full length left, so when type 15 names the other anchor the
        // room can fetch it and fill the right side with MAX's nickname.
        startPk(10001, 10002, ServerState.PK_MILLIS);
        push(null, LILY, "15", "other_id", MAX);
        TestSupport.waitFor(() -> "Max".equals(activity.pk_user_nickName02.getText().toString()));
        assertEquals(View.VISIBLE, activity.pk_layout01.getVisibility());

        // Type 7 from the anchor puts the room into its ended state, read from live_end_tv.
        push(null, LILY, "7");
        assertEquals("直播已结束", text(R.id.live_end_tv));
        assertEquals(View.VISIBLE, view(R.id.live_end_tv).getVisibility());
    }

    @Test
    public void asksTheAnchorForALinkMic() throws Exception {
        open(20002, 0);
        // The first click sends C2C type 2 to the anchor and records an unlinked link on the
        // server; a click straight after is refused with a toast.
        click(R.id.lianmai_tv);
        TestSupport.waitFor(() -> sent(TIMConversationType.C2C, LILY).equals(Arrays.asList("2")));
        // get(0) relies on the seeded state holding no other link; linked stays false until the
        // anchor accepts.
        assertFalse(server.state.links.get(0).linked);
        click(R.id.lianmai_tv);
        assertEquals("请休息一会再试", ShadowToast.getTextOfLatestToast());

        // Type 3 from the anchor gives a refusal toast. Type 4 sets the RTC client role to 2, adds
        // the viewer's own SurfaceView and announces type 5 to the group.
        push(LILY, LILY, "3", "t_role", "1");
        assertEquals("对方拒绝连麦申请", ShadowToast.getTextOfLatestToast());
        push(LILY, LILY, "4", "t_role", "1");
        assertEquals(2, TTTRtcEngine.getInstance().getClientRole());
        assertTrue(lastChild(activity.mContentSmallFl) instanceof SurfaceView);
        assertEquals(Arrays.asList("5"), sent(TIMConversationType.Group, GROUP));
    }

    @Test
    public void answersALinkMicRequest() throws Exception {
        openOwnRoom();
        // TOM's application is recorded on the server before his C2C type 2 arrives, as his device
        // would do; the popup then shows his nickname.
        call("apply-microphone", "{userId:20001,anchorId:10001}");
        push(TOM, TOM, "2", "t_role", "0", "roomid", "30001");
        View popup = popup().getContentView();
        assertEquals("Tom", ((TextView) popup.findViewById(R.id.name)).getText().toString());
        // Refusing answers C2C 3. Accepting a second request answers 4 and marks the server link
        // as linked.
        popup.findViewById(R.id.btn_refuse).performClick();
        TestSupport.waitFor(() -> sent(TIMConversationType.C2C, TOM).equals(Arrays.asList("3")));

        push(TOM, TOM, "2", "t_role", "0", "roomid", "30001");
        answer(R.id.btn_accept);
        TestSupport.waitFor(() -> sent(TIMConversationType.C2C, TOM).equals(Arrays.asList("3", "4")));
        assertTrue(server.state.links.get(0).linked);
        // TOM's type 5 gives the engine a remote canvas for uid 20001.
        push(null, TOM, "5", "t_role", "0");
        assertNotNull(TTTRtcEngine.getInstance().getRemoteCanvas(20001));
        assertTrue(lastChild(activity.mContentSmallFl) instanceof SurfaceView);

        // received together: a room line, then Ann's request; the request is the one answered
        List<TIMMessage> batch = new ArrayList<>();
        TIMMessageListener collect = batch::addAll;
        TIMManager im = TIMManager.getInstance();
        // The activity's listener is swapped for a collector so that two messages pushed
        // separately reach the activity as one list through onNewMessages.
        im.removeMessageListener(activity);
        im.addMessageListener(collect);
        assertTrue(im.pushGroupMessage(GROUP, TOM, "Tom", line("hi")));
        push(ANN, ANN, "2", "t_role", "0", "roomid", "30001");
        im.removeMessageListener(collect);
        activity.onNewMessages(batch);
        assertEquals("Ann", ((TextView) popup().getContentView().findViewById(R.id.name)).getText().toString());
    }

    /** An empty reply (the server has no such endpoint) shows a system error; nothing crashes. */
    @Test
    public void emptyRepliesShowASystemError() throws Exception {
        linkLilyWithMax();
        call("apply-pk", "{anchorId:10002,userId:10001}");
        // Sets up an accepted PK offer from MAX (C2C 13), so every button that calls the PK and
        // link endpoints can be reached.
        push(MAX, MAX, "11", "t_role", "1");
        answer(R.id.btn_accept);
        TestSupport.waitFor(() -> sent(TIMConversationType.C2C, MAX).equals(Arrays.asList("4", "13")));
        for (String name : new String[] {"apply-pk", "agree-pk", "break-pk", "apply-microphone", "suc-microphone", "break-microphone"}) {
            // A null handler makes routes.get return null, so AppServer answers these paths with
            // 404 and an empty body.
            server.on(name + ".html", null);
        }
        // Toasts from the setup are cleared so that assertErrors counts only failures. The PK
        // close click gives two system-error toasts, each other action gives one.
        ShadowToast.reset();
        click(R.id.live_pk_iv);
        assertErrors(1);
        click(R.id.pk_close_img);
        assertErrors(2);
        push(MAX, MAX, "11", "t_role", "1");
        answer(R.id.btn_accept);
        assertErrors(1);
        push(TOM, TOM, "2", "t_role", "0", "roomid", "30001");
        answer(R.id.btn_accept);
        assertErrors(1);

        // The new viewer room uses the same server, so its link request also meets the empty
        // reply.
        open(20002, 0);
        ShadowToast.reset();
        click(R.id.lianmai_tv);
        assertErrors(1);
    }

    @Test
    public void endsALinkMicFromEitherSide() throws Exception {
        open(20002, 0);
        linkAnnWithLily();
        // Closing asks for confirmation in an AlertDialog. Its positive button ends the link,
        // after which the group has seen 5 from linking and 6 from ending, and the server holds no
        // link.
        click(R.id.close_lianmai_img);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> sent(TIMConversationType.Group, GROUP).size() == 2);
        assertEquals(Arrays.asList("5", "6"), sent(TIMConversationType.Group, GROUP));
        assertTrue(server.state.links.isEmpty());
        assertEquals(View.GONE, activity.lianmai_layout.getVisibility());

        linkAnnWithLily();
        // This time the anchor ends the link with type 6. Nothing here calls the server, so the
        // emptied links come from the activity's own request, and the sent list now holds 5, 6
        // twice.
        push(LILY, LILY, "6", "t_role", "1");
        TestSupport.waitFor(() -> server.state.links.isEmpty() && activity.lianmai_layout.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("5", "6", "5", "6"), sent(TIMConversationType.Group, GROUP));
    }

    @Test
    public void playsAPkWithAnotherAnchor() throws Exception {
        linkLilyWithMax();
        // After linking, MAX's stream is the last child of mRightContainer and the PK button
        // shows.
        assertTrue(lastChild(activity.mRightContainer) instanceof SurfaceView);
        assertEquals(View.VISIBLE, activity.live_pk_iv.getVisibility());

        // The PK click sends C2C 11 to MAX; his type 12 is answered with a refusal toast.
        click(R.id.live_pk_iv);
        TestSupport.waitFor(() -> sent(TIMConversationType.C2C, MAX).equals(Arrays.asList("4", "11")));
        push(MAX, MAX, "12", "t_role", "1");
        assertEquals("对方拒绝PK申请", ShadowToast.getTextOfLatestToast());

        // MAX's offer is recorded on the server first, then accepted with C2C 13, which leaves a
        // PK for 10001. MAX's type 14 makes the room announce 15 to the group and show his
        // nickname and the timer.
        call("apply-pk", "{anchorId:10002,userId:10001}");
        push(MAX, MAX, "11", "t_role", "1");
        answer(R.id.btn_accept);
        TestSupport.waitFor(() -> sent(TIMConversationType.C2C, MAX).equals(Arrays.asList("4", "11", "13")));
        assertNotNull(server.state.pkOf(10001));
        push(MAX, MAX, "14", "t_role", "1");
        assertEquals(Arrays.asList("15"), sent(TIMConversationType.Group, GROUP));
        assertEquals("Max", activity.pk_user_nickName02.getText().toString());
        assertEquals("04:59", text(R.id.live_time));

        synchronized (server.state) {
            // Gold goes straight into the state under the same lock AppServer's handlers hold. The
            // three ticks let the activity fetch the scores, which it shows as floats, for example
            // 520.0.
            server.state.give(20001, 10001, 520);
        }
        tick(3);
        TestSupport.waitFor(() -> "520.0".equals(text(R.id.left)) && "0.0".equals(text(R.id.right)));

        // Closing sends C2C 6 to MAX and leaves neither a link nor a PK on the server.
        click(R.id.pk_close_img);
        TestSupport.waitFor(() -> server.state.links.isEmpty() && server.state.pks.isEmpty());
        assertEquals(Arrays.asList("4", "11", "13", "6"), sent(TIMConversationType.C2C, MAX));
    }

    @Test
    public void theRequestPopupsCloseWhenTheirCountdownEnds() throws Exception {
        openOwnRoom();
        push(TOM, TOM, "2", "t_role", "0", "roomid", "30001");
        PopupWindow mic = popup();
        // The link popup counts down on the main looper: after 9 ticks it reads 1s, and the 10th
        // closes it.
        tick(9);
        assertEquals("等待对方接受(1s)...", ((TextView) mic.getContentView().findViewById(R.id.wait_text)).getText().toString());
        tick(1);
        assertFalse(mic.isShowing());

        push(MAX, MAX, "11", "t_role", "1");
        PopupWindow pk = popup();
        // The PK popup's counter reaches 0 after 10 ticks but stays open one more, so it closes on
        // the 11th.
        tick(10);
        assertEquals("0", ((TextView) pk.getContentView().findViewById(R.id.pk_wait_progress)).getText().toString());
        assertTrue(pk.isShowing());
        tick(1);
        assertFalse(pk.isShowing());
    }

    @Test
    public void aPkEndsWonByTheLeftSideWithMoreGold() throws Exception {
        // 520 gold for 10001, the left side in LILY's room, shows only the left win image.
        watchPkEnd(10001);
        assertEquals(View.VISIBLE, activity.pk_result01_img.getVisibility());
        assertEquals(View.GONE, activity.pk_result02_img.getVisibility());
    }

    @Test
    public void aPkEndsWonByTheRightSideWithMoreGold() throws Exception {
        watchPkEnd(10002);
        assertEquals(View.GONE, activity.pk_result01_img.getVisibility());
        assertEquals(View.VISIBLE, activity.pk_result02_img.getVisibility());
    }

    @Test
    public void aPkWithEqualGoldIsADrawBrokenOffThreeSecondsLater() throws Exception {
        // With no gold on either side the draw image shows in result and neither win image does.
        // The PK stays on the server until three more seconds pass.
        watchPkEnd(0);
        assertEquals(R.drawable.icon_live_pk_result_ping,
                shadowOf(((ImageView) view(R.id.result)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.pk_result01_img.getVisibility());
        assertFalse(server.state.pks.isEmpty());
        tick(3);
        TestSupport.waitFor(() -> server.state.pks.isEmpty());
    }

    @Test
    public void pkRankingsArePaddedToThreeOnEitherSide() throws Exception {
        // Each ranking is padded to three rows. The left one runs toward its end by rising gold,
        // with padding first, and the right one starts at the most gold, with padding last.
        startPk(10001, 10002, ServerState.PK_MILLIS);
        synchronized (server.state) {
            server.state.give(20001, 10001, 1314);
            server.state.give(20002, 10002, 520);
            server.state.give(20003, 10002, 10);
        }
        // Lily's room opened during the PK asks for it as its inviter
        open(20002, 0);
        // The left side has one giver, so it reads null, null, TOM. The right side has ANN with
        // 520 and 20003 with 10, so it reads ANN, 20003, null.
        TestSupport.waitFor(() -> ids(activity.pk_left_recyclerview).equals(Arrays.asList(null, null, TOM)));
        assertEquals(Arrays.asList(ANN, "20003", null), ids(activity.pk_right_recyclerview));

        // told by Lily (15), the room asks for it as its invitee
        synchronized (server.state) {
            // ANN's 100 to 10001 sorts before TOM's 1314, giving null, ANN, TOM on the left; the
            // right side is unchanged.
            server.state.give(20002, 10001, 100);
        }
        push(null, LILY, "15", "other_id", MAX);
        TestSupport.waitFor(() -> ids(activity.pk_left_recyclerview).equals(Arrays.asList(null, ANN, TOM)));
        assertEquals(Arrays.asList(ANN, "20003", null), ids(activity.pk_right_recyclerview));
    }

    /**
     * Ann watches Lily's PK with Max (told by 15) end: 3 s are left (whole seconds), and the receiver (0: nobody)
     * has been given 520 gold in it; it returns once the result shows.
     */
    private void watchPkEnd(int receiver) throws Exception {
        open(20002, 0);
        // 3900 ms left shows about three whole seconds on the timer.
        startPk(10001, 10002, 3900);
        // receiver 0 skips the gift, leaving both sides at zero for the draw case.
        if (receiver != 0) {
            synchronized (server.state) {
                server.state.give(20001, receiver, 520);
            }
        }
        push(null, LILY, "15", "other_id", MAX);
        // A decimal point in the right score marks that the room's fetch after type 15 has landed.
        TestSupport.waitFor(() -> text(R.id.right).contains("."));
        // a second a tick until the end shows, however long the server's clock took
        for (int i = 0; i < 8 && ((ImageView) view(R.id.result)).getDrawable() == null
                && activity.pk_result01_img.getVisibility() != View.VISIBLE
                && activity.pk_result02_img.getVisibility() != View.VISIBLE; i++) {
            // This runs at most eight ticks. It stops as soon as a result drawable or either win
            // image appears, so callers see the end whichever way it goes.
            tick(1);
        }
    }

    /** Lily opens her own room, with its ids as extras as the app's start of a live gives them. */
    private void openOwnRoom() throws Exception {
        Bundle extras = new Bundle();
        // from_type 1 with room, actor and group ids opens the room as its anchor; 40001 equals
        // GROUP.
        extras.putLong("room_id", 30001);
        extras.putInt("actor_id", 10001);
        extras.putLong("chat_room_id", 40001);
        extras.putInt("from_type", 1);
        open(10001, 0, extras);
    }

    // ---- the other side ----

    /** Types the text into a new input dialog and sends it. */
    private void send(String line) {
        click(R.id.input_tv);
        // The input dialog is a fragment tagged "tag". Its view can be found because click() idles
        // the looper, which runs the fragment transaction.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("tag").getView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText(line);
        tap(dialog.findViewById(R.id.send_tv));
    }

    /**
     * Pushes a custom message (CustomMessageBean) from the sender: one-to-one to the signed-in user
     * when peer is set, else to the room's group; fields are name, value pairs.
     */
    private void push(String peer, String sender, String type, String... fields) throws Exception {
        // The sender id must be a user of the server's state; that user's nickname and head image
        // go into the JSON.
        ServerState.User from = server.state.users.get(Integer.parseInt(sender));
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("uid", sender);
        json.put("nickName", from.nickName);
        json.put("headUrl", from.handImg);
        // Fields are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < fields.length; i += 2) {
            json.put(fields[i], fields[i + 1]);
        }
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, the same one sent() decodes with.
        elem.setData(json.toJSONString().getBytes());
        assertTrue(peer == null ? TIMManager.getInstance().pushGroupMessage(GROUP, sender, from.nickName, elem)
                : TIMManager.getInstance().pushC2CMessage(sender, from.nickName, elem));
        // 20 ms of main-looper time lets the activity handle the message before the caller
        // asserts; effects that wait on a server reply still need waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static TIMTextElem line(String line) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(line);
        return elem;
    }

    /** The custom messages' types (texts for text messages) the activity sent there. */
    private static List<String> sent(TIMConversationType type, String peer) {
        List<String> sent = new ArrayList<>();
        for (TIMMessage m : TIMManager.getInstance().getSentMessages(type, peer)) {
            // Only the first element of each message is read, so a message's entry is its text, or
            // the type field of its custom JSON, for example "13".
            TIMElem e = m.getElement(0);
            sent.add(e instanceof TIMTextElem ? ((TIMTextElem) e).getText()
                    : JSON.parseObject(new String(((TIMCustomElem) e).getData())).getString("type"));
        }
        return sent;
    }

    /** An endpoint called by another device; it must succeed. */
    private static void call(String name, String param) throws Exception {
        // The test fails unless the JSON reply's m_istatus is 1, the status AppServer gives
        // through Reply.ok.
        assertEquals(1, JSON.parseObject(TestSupport.post(name, param)).getIntValue("m_istatus"));
    }

    /** A PK of the two anchors begun so that leftMillis remain. */
    private void startPk(int anchorId, int userId, long leftMillis) {
        ServerState.Pk pk = new ServerState.Pk();
        pk.anchorId = anchorId;
        pk.userId = userId;
        // startTime is back-dated so that startTime plus PK_MILLIS falls leftMillis from now; for
        // example, leftMillis 3900 ends the PK 3.9 s after this call.
        pk.startTime = System.currentTimeMillis() - ServerState.PK_MILLIS + leftMillis;
        synchronized (server.state) {
            server.state.pks.add(pk);
        }
    }

    /** In her own room, Lily accepts Max's link-mic request (C2C 4) and Max streams (5). */
    private void linkLilyWithMax() throws Exception {
        openOwnRoom();
        push(MAX, MAX, "2", "t_role", "1", "roomid", "30002");
        answer(R.id.btn_accept);
        TestSupport.waitFor(() -> sent(TIMConversationType.C2C, MAX).equals(Arrays.asList("4")));
        // MAX's C2C type 5 starts his stream in mRightContainer.
        push(MAX, MAX, "5", "t_role", "1");
    }

    /** Ann applied, Lily accepted on her device (server, then C2C 4); Ann streams. */
    private void linkAnnWithLily() throws Exception {
        // This needs a room already open as ANN on LILY's room. The server link is recorded before
        // type 4 arrives, as when the anchor accepts.
        call("suc-microphone", "{userId:20002,anchorId:10001}");
        push(LILY, LILY, "4", "t_role", "1");
        assertEquals(View.VISIBLE, activity.lianmai_layout.getVisibility());
    }

    /** Waits for the count of toasts since the last reset, the latest a system error, then resets. */
    private void assertErrors(int count) throws InterruptedException {
        // The count is exact. The reset makes each call count from zero.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == count);
        assertEquals(activity.getString(R.string.system_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private PopupWindow popup() {
        // This is the application's latest PopupWindow, so a new popup must have been shown since
        // the last one closed, or the isShowing check fails on the old one.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private void answer(int button) {
        tap(popup().getContentView().findViewById(button));
    }

    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // The clock moves in one-second steps, running whatever falls due in each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static View lastChild(ViewGroup group) {
        // On an empty group this returns null, since getChildAt(-1) gives null.
        return group.getChildAt(group.getChildCount() - 1);
    }

    /** The user ids of a PK ranking, null for a placeholder. */
    private static List<String> ids(RecyclerView ranking) {
        List<String> ids = new ArrayList<>();
        for (PKUserMsgBean bean : ((PkUserAdapter) ranking.getAdapter()).getData()) {
            // A null t_user_id is a padding row.
            ids.add(bean.t_user_id);
        }
        return ids;
    }
}
