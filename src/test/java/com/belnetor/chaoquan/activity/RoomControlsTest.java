/*
 * Covers the room screen's other controls for Ann (20002) in Lily's room. These include sharing,
 * opening people and their rankings, the chat toggle, the link-mic request, the beauty and camera
 * settings, help screens, and the local broadcasts the room listens for. The server's replies are
 * bent per test with server.on, and link-mic or PK pairs are seeded into server state before the
 * room opens. The RTC engine is driven by its raise* calls to place remote video and end the live.
 */
package com.belnetor.chaoquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.TestSupport;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.dialog.LiveLinkMicListDialogFragment;
import com.belnetor.chaoquan.dialog.UserDialogFragment;
import com.belnetor.chaoquan.dialog.UserInfoDialogFragment;
import com.recycler.adapter.quick.base.QuickAdapter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.tauth.Tencent;
import com.wushuangtech.wstechapi.TTTRtcEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import appserver.AppServer;
import appserver.ServerState;
import core.shared.app.helper.SharedPreferenceHelper;

/** The room screen's share, people, controls, other screens and events. */
public class RoomControlsTest extends RoomTest {

    /**
     * Each target is tried from the dialog and from its icon. WeChat is reported as not installed,
     * one target fails, copy puts the link on the clipboard, and QQ records the share and reports
     * success once the result comes back.
     */
    @Test
    public void sharesThroughTheDialogAndTheIcons() throws Exception {
        open(20002, 0);
        // Sharing needs the share URL fetched from the server and saved in preferences. Without it
        // every target is refused, as the test below shows.
        waitForShareUrl();
        shareFromDialog(0);
        assertToast(R.string.not_install_we_chat);
        shareFromDialog(2);
        assertToast(R.string.share_fail);
        shareFromDialog(4);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the viewer's id, 20002.
        assertEquals("http://share.example/app/room.html?userId=20002",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertToast(R.string.copy_success);

        click(R.id.we_circle_iv);
        assertToast(R.string.not_install_we_chat);
        click(R.id.qzone_iv);
        assertToast(R.string.share_fail);
        click(R.id.qq_iv);
        Bundle share = Tencent.getLastShare();
        // The name and image come from the cover reply: the test below fails that reply and both
        // go empty.
        assertEquals("好友推荐：Ann正在直播", share.getString("title"));
        assertEquals("http://img.example/cover/20002.png", share.getString("imageUrl"));
        activity.onActivityResult(10100, Activity.RESULT_OK, new Intent());
        assertToast(R.string.share_success);
    }

    @Test
    public void withoutACoverTheShareLeavesOutTheName() throws Exception {
        // Overrides one endpoint for this test only: every request to it gets a failure reply.
        server.on("getUserCoverImg.html", param -> AppServer.Reply.fail(0, "no cover"));
        open(20002, 0);
        waitForShareUrl();
        click(R.id.qq_iv);
        assertEquals("好友推荐：正在直播", Tencent.getLastShare().getString("title"));
        assertEquals("", Tencent.getLastShare().getString("imageUrl"));
    }

    @Test
    public void withoutAShareUrlSharingIsRefused() throws Exception {
        // With the share URL reply failing there is nothing to wait for, and both the dialog and
        // the icon refuse.
        server.on("getShareUrl.html", param -> AppServer.Reply.fail(0, "no share page"));
        open(20002, 0);
        shareFromDialog(4);
        assertToast(R.string.share_url_empty);
        click(R.id.qq_iv);
        assertToast(R.string.share_url_empty);
    }

    /**
     * Each entry point opens its user dialog and fills it from the server: the head shows Lily's
     * profile, the message icon and the top-giver row list her givers, and a PK ranking row shows
     * that giver.
     */
    @Test
    public void headMessagesTopGiverAndPkRankingOpenUserDialogs() throws Exception {
        ServerState.Pk pk = new ServerState.Pk();
        pk.anchorId = 10001;
        pk.userId = 10002;
        // The start time is now, so Lily's PK is under way when Ann opens the room.
        pk.startTime = System.currentTimeMillis();
        server.state.pks.add(pk);
        // Tom giving 1314 puts him among Lily's givers and in her PK ranking.
        server.state.give(20001, 10001, 1314);
        open(20002, 0);
        click(R.id.head_iv);
        assertUserInfo("Lily");
        click(R.id.live_msg_iv);
        assertContributors();
        clickRow(activity.mTopUserRv, 0);
        assertContributors();

        // Lily's room opened during her PK ranks Tom third from the left, after two empty places.
        RecyclerView ranking = activity.pk_left_recyclerview;
        TestSupport.waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        clickRow(ranking, 2);
        assertUserInfo("Tom");
    }

    /**
     * The same control shows the chat, then hides it as INVISIBLE and not GONE, so the layout
     * keeps its space.
     */
    @Test
    public void theLiveLayoutTogglesTheChat() throws Exception {
        open(20002, 0);
        click(R.id.living_layout_fl);
        assertEquals(View.VISIBLE, view(R.id.message_rv).getVisibility());
        click(R.id.living_layout_fl);
        assertEquals(View.INVISIBLE, view(R.id.message_rv).getVisibility());
    }

    /**
     * The one live anchor listed is 10002. Picking it sends that anchor a custom type "2" message
     * with the asker (20002) and this room's channel (30001), and closes the list.
     */
    @Test
    public void pickingALiveAnchorAsksItForALinkMic() throws Exception {
        open(20002, 0);
        click(R.id.live_lianmai_iv);
        Fragment list = activity.getSupportFragmentManager().findFragmentByTag("LiveLinkMicListDialogFragment");
        assertTrue(list instanceof LiveLinkMicListDialogFragment);
        RecyclerView anchors = (RecyclerView) list.getView().findViewById(R.id.list_rv);
        TestSupport.waitFor(() -> anchors.getAdapter().getItemCount() == 1);
        clickRow(anchors, 0);

        List<TIMMessage> sent = TIMManager.getInstance().getSentMessages(TIMConversationType.C2C, "10002");
        CustomMessageBean ask = custom(sent.get(0));
        assertEquals("2", ask.type);
        assertEquals("20002", ask.uid);
        assertEquals("30001", ask.roomid);
        // Dismissal may still be pending, so either state counts as closed.
        assertTrue(list.isRemoving() || !list.isAdded());
    }

    /**
     * One shared seek bar sets whichever value was picked last. Setting brightness to 30 leaves
     * dermabrasion at 0, and setting dermabrasion to 70 leaves brightness at 30.
     */
    @Test
    public void theBeautyPanelSetsTheEngine() throws Exception {
        open(20002, 0);
        click(R.id.beauty_tv);
        assertEquals(View.VISIBLE, view(R.id.ll_beauty).getVisibility());
        TTTRtcEngine engine = TTTRtcEngine.getInstance();
        click(R.id.iv_bright);
        activity.seekBar.setProgress(30);
        assertEquals(30f, engine.getBright(), 0f);
        assertEquals(0f, engine.getDermabrasion(), 0f);
        click(R.id.iv_dermabrasion);
        activity.seekBar.setProgress(70);
        assertEquals(70f, engine.getDermabrasion(), 0f);
        assertEquals(30f, engine.getBright(), 0f);
    }

    @Test
    public void theCameraButtonsSwitchTheCamera() throws Exception {
        open(20002, 0);
        TTTRtcEngine engine = TTTRtcEngine.getInstance();
        // The starting side is read and not assumed, and each of the two buttons flips it.
        boolean front = engine.isFrontCamera();
        click(R.id.camera_iv);
        assertEquals(!front, engine.isFrontCamera());
        click(R.id.camera_tv);
        assertEquals(front, engine.isFrontCamera());
    }

    @Test
    public void helpAndCustomerServiceOpenTheirScreens() throws Exception {
        open(20002, 0);
        click(R.id.deal_one_tv);
        assertEquals(HelpCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.connect_tv);
        // The started intent is built into a real activity, to check the page it loads.
        Intent kefu = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeFuWebViewActivity.class.getName(), kefu.getComponent().getClassName());
        KeFuWebViewActivity service = Robolectric.buildActivity(KeFuWebViewActivity.class, kefu).setup().get();
        WebView page = (WebView) service.findViewById(R.id.kefu_wv);
        assertEquals("http://kefu.example/app/kefu.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void broadcastsShowTheCountEndTheLinkAndShutDown() throws Exception {
        // Ann is linked to Lily as a co-host ("0") before opening, so the room starts with the
        // link showing.
        link(10001, 20002, "0");
        open(20002, 0);
        // The count is shown as given. The name adds an "entered" line at the end of the chat,
        // shown after the chat is toggled visible.
        broadcast(new Intent(BaseActivity.ACTION_BIG_ROOM_COUNT).putExtra("count", 7).putExtra("name", "Ben"));
        assertEquals("7", text(R.id.total_number_tv));
        assertEquals(View.VISIBLE, view(R.id.total_number_tv).getVisibility());
        click(R.id.living_layout_fl);
        RecyclerView messages = activity.mMessageRv;
        int last = messages.getAdapter().getItemCount() - 1;
        assertEquals(activity.getString(R.string.item_room_text_enter, "Ben"),
                ((TextView) row(messages, last).findViewById(R.id.item_room_text_tv)).getText().toString());

        // This code ends the link: the small window hides, the server drops the link, and a type
        // "6" message goes to group 40001.
        broadcast(new Intent(BaseActivity.ACTION_SEND_C2C_MESSAGE).putExtra("code", 6014));
        TestSupport.waitFor(() -> view(R.id.lianmai_layout).getVisibility() == View.GONE);
        assertNull(server.state.linkOf(20002));
        List<TIMMessage> sent = TIMManager.getInstance().getSentMessages(TIMConversationType.Group, "40001");
        assertEquals("6", custom(sent.get(sent.size() - 1)).type);

        // Shutting down leaves the RTC channel and finishes the screen.
        broadcast(new Intent(BaseActivity.ACTION_SHUT_DOWN));
        assertNull(TTTRtcEngine.getInstance().getChannel());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCountOfZeroHidesTheCount() throws Exception {
        open(20002, 0);
        // The count is first seen visible, so hiding it can only be the zero broadcast's doing.
        TestSupport.waitFor(() -> view(R.id.total_number_tv).getVisibility() == View.VISIBLE);
        broadcast(new Intent(BaseActivity.ACTION_BIG_ROOM_COUNT).putExtra("count", 0));
        assertEquals(View.GONE, view(R.id.total_number_tv).getVisibility());
    }

    /**
     * With an anchor partner ("1"), Lily's video goes left, Max's goes right, and the PK layout
     * shows. Kicking Lily ends the live with its end text.
     */
    @Test
    public void anAnchorPeerGoesRightAndAKickEndsTheLive() throws Exception {
        link(10001, 10002, "1");
        open(20002, 0);
        TTTRtcEngine engine = TTTRtcEngine.getInstance();
        engine.raiseUserJoined(10001, 1, 0);
        assertSame(view(R.id.left_container), engine.getRemoteCanvas(10001).getSurface().getParent());
        engine.raiseUserJoined(10002, 2, 0);
        assertSame(view(R.id.right_container), engine.getRemoteCanvas(10002).getSurface().getParent());
        assertEquals(View.VISIBLE, view(R.id.pk_layout).getVisibility());

        engine.raiseUserKicked(10001, 0);
        assertEquals("直播已结束", text(R.id.live_end_tv));
        assertEquals(View.VISIBLE, view(R.id.live_end_tv).getVisibility());
    }

    @Test
    public void aCoHostGoesToTheSmallWindow() throws Exception {
        // With a viewer partner ("0"), Tom's video goes into the small window and the link-mic
        // layout shows.
        link(10001, 20001, "0");
        open(20002, 0);
        TTTRtcEngine engine = TTTRtcEngine.getInstance();
        engine.raiseUserJoined(20001, 2, 0);
        assertSame(view(R.id.content_small_fl), engine.getRemoteCanvas(20001).getSurface().getParent());
        assertEquals(View.VISIBLE, view(R.id.lianmai_layout).getVisibility());
    }

    /** An accepted link-mic on the server: the anchor with a viewer ("0") or another anchor ("1"). */
    private void link(int anchorId, int partnerId, String freeStatus) {
        ServerState.Link link = new ServerState.Link();
        link.anchorId = anchorId;
        link.partnerId = partnerId;
        link.freeStatus = freeStatus;
        link.linked = true;
        server.state.links.add(link);
    }

    private void waitForShareUrl() throws InterruptedException {
        TestSupport.waitFor(() -> !SharedPreferenceHelper.getShareUrl(activity).isEmpty());
    }

    /** Opens the share dialog and picks a target (0 WeChat … 4 copy). */
    private void shareFromDialog(int position) throws Exception {
        click(R.id.share_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow((RecyclerView) dialog.findViewById(R.id.content_rv), position);
        assertTrue(!dialog.isShowing());
    }

    /** A row of the list once it is laid out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) throws InterruptedException {
        tap(row(list, position));
    }

    /**
     * LocalBroadcastManager delivers on the main looper, so the looper is run to get the receivers
     * called before the assertions.
     */
    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToast(int resId) {
        assertEquals(RuntimeEnvironment.getApplication().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    /** The newest dialog shows the user's profile from the server. */
    private void assertUserInfo(String name) throws InterruptedException {
        Fragment info = activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(info instanceof UserInfoDialogFragment);
        TestSupport.waitFor(() -> name.equals(((TextView) info.getView().findViewById(R.id.user_name_tv)).getText().toString()));
        ((UserInfoDialogFragment) info).dismiss();
    }

    /** The newest dialog lists the anchor's givers from the server, most first. */
    private void assertContributors() throws InterruptedException {
        Fragment users = activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(users instanceof UserDialogFragment);
        RecyclerView list = (RecyclerView) users.getView().findViewById(R.id.list_rv);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tom", ((BigRoomUserBean) ((QuickAdapter) list.getAdapter()).getData().get(0)).t_nickName);
        ((UserDialogFragment) users).dismiss();
    }
}
