/*
 * Exercises the room screen's money and presence actions against the test server. In the tests,
 * Tom (20001), Ann (20002) or Ben (20003) sits in Lily's room (anchor 10001, IM group 40001). Each
 * action is checked in three places: server state, messages this device sent to the group, and the
 * UI or toast. settle() must come before reading a result that follows the room's first requests,
 * because those replies can overwrite what a test sets up.
 */
package com.belnetor.chaoquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.TestSupport;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import appserver.ServerState;
import okhttp3.Dispatcher;

/** Gifts, gold, follow, start live and leave; the balance check, paging, failed replies. */
public class MoneyFollowLiveTest extends RoomTest {

    /**
     * The gift path: pick Car (price 520), give it, and the server charges and records it. Two
     * group messages follow: a custom message and a chat line.
     */
    @Test
    public void givesTheSelectedGiftAndAnnouncesItInTheRoom() throws Exception {
        open(20001, 0);
        // The balance is read before giving, so the check after giving is exactly the old balance
        // minus 520.
        int gold = server.state.users.get(20001).gold;
        Dialog gifts = openGifts(gold);
        tap(item(gifts, "Car"));
        tap(gifts.findViewById(R.id.reward_tv));
        // Both messages are sent only after the server accepts the gift, so the test waits for the
        // count to reach 2.
        TestSupport.waitFor(() -> sent().size() == 2);
        assertFalse(gifts.isShowing());
        assertEquals(gold - 520, server.state.users.get(20001).gold);
        assertGiven(20001, 10001, 520);
        CustomMessageBean gift = custom(sent().get(0));
        // Type "1" marks a gift; the gold path below sends "0".
        assertEquals("1", gift.type);
        assertEquals(2, gift.gift_id);
        assertEquals("Car", gift.gift_name);
        assertEquals("送给主播1个Car", ((TIMTextElem) sent().get(1).getElement(0)).getText());
        // String.valueOf joins all the shown texts, so contains() finds the announcement in
        // whichever row it landed.
        TestSupport.waitFor(() -> String.valueOf(TestSupport.visibleTexts(activity.mMessageRv)).contains("送给主播1个Car"));

        // reopened, with nothing selected now, the last gift is not given again
        click(R.id.gift_iv);
        tap(gifts.findViewById(R.id.reward_tv));
        assertEquals(activity.getString(R.string.please_select_gift), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givesGoldFromTheRedPacketTab() throws Exception {
        open(20001, 0);
        int gold = server.state.users.get(20001).gold;
        Dialog gifts = openGifts(gold);
        // The red packet tab replaces the gift grid with fixed gold amounts.
        tap(gifts.findViewById(R.id.red_tv));
        assertEquals(View.GONE, gifts.findViewById(R.id.gift_rv).getVisibility());
        assertEquals(Arrays.asList("99金币", "188金币", "520金币", "999金币", "1314金币", "8888金币"),
                TestSupport.visibleTexts(gifts.findViewById(R.id.red_rv)));
        // Giving with no amount picked is refused on the device, with the gold-specific prompt.
        tap(gifts.findViewById(R.id.reward_tv));
        assertEquals(activity.getString(R.string.please_select_gold), ShadowToast.getTextOfLatestToast());
        // 8888 is more than Tom's balance, so the local check refuses it and the dialog stays open
        // for another pick.
        tap(item(gifts, "8888金币"));
        tap(gifts.findViewById(R.id.reward_tv));
        assertEquals(activity.getString(R.string.gold_not_enough), ShadowToast.getTextOfLatestToast());
        assertTrue(gifts.isShowing());

        // 1314 is within the balance, so it goes to the server and is recorded as 1314 given from
        // 20001 to 10001.
        tap(item(gifts, "1314金币"));
        tap(gifts.findViewById(R.id.reward_tv));
        TestSupport.waitFor(() -> sent().size() == 2);
        assertEquals(gold - 1314, server.state.users.get(20001).gold);
        assertGiven(20001, 10001, 1314);
        CustomMessageBean red = custom(sent().get(0));
        // Type "0" marks gold, and gold_number carries the amount.
        assertEquals("0", red.type);
        assertEquals(1314, red.gold_number);
        assertEquals("送给主播1个金币", ((TIMTextElem) sent().get(1).getElement(0)).getText());
    }

    /**
     * No gift picked and a gift dearer than Ben's balance are refused (charge_tv then opens the
     * charge screen), one of exactly his balance passes; a gift the server then finds too dear
     * (the shown balance is stale) is refused by it and nothing changes.
     */
    @Test
    public void theBalanceCheckPassesAnEqualPriceAndRefusesAHigherOne() throws Exception {
        // Kiss costs exactly Ben's balance and Ring one more. Both are added before the room
        // opens, so the dialog lists them.
        int gold = server.state.users.get(20003).gold;
        server.state.addGift(4, "Kiss", gold);
        server.state.addGift(5, "Ring", gold + 1);
        open(20003, 0);
        Dialog gifts = openGifts(gold);
        tap(gifts.findViewById(R.id.reward_tv));
        assertEquals(activity.getString(R.string.please_select_gift), ShadowToast.getTextOfLatestToast());
        tap(item(gifts, "Ring"));
        tap(gifts.findViewById(R.id.reward_tv));
        assertEquals(activity.getString(R.string.gold_not_enough), ShadowToast.getTextOfLatestToast());
        assertTrue(gifts.isShowing());
        // charge_tv closes the dialog and starts ChargeActivity.
        tap(gifts.findViewById(R.id.charge_tv));
        assertEquals(ChargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(gifts.isShowing());

        // After Kiss the server balance is 0. The dialog is reopened, and its shown balance drives
        // the local check.
        click(R.id.gift_iv);
        tap(item(gifts, "Kiss"));
        tap(gifts.findViewById(R.id.reward_tv));
        TestSupport.waitFor(() -> sent().size() == 2);
        assertEquals(0, server.state.users.get(20003).gold);

        // The record count and toast count are taken now, so the server's refusal can be seen as
        // "nothing added" and "exactly one toast".
        int given = server.state.given.size();
        ShadowToast.reset();
        click(R.id.gift_iv);
        tap(item(gifts, "Rose"));
        tap(gifts.findViewById(R.id.reward_tv));
        // This refusal comes from the server's reply, not the local check, so the test waits for
        // the toast instead of reading it at once.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(activity.getString(R.string.gold_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(given, server.state.given.size());
        // Still only Kiss's two messages: a refused gift announces nothing.
        assertEquals(2, sent().size());
    }

    /**
     * With price equal to id, 19 gifts fill pages of 8: 8, 8 and 19 - 16 = 3, one dot per page. An
     * empty list shows no pages and no dots.
     */
    @Test
    public void pagesTheGiftsEightAPageWithADotEach() throws Exception {
        server.state.gifts.clear();
        // With no arguments, zero pages and zero dots are expected.
        assertPages();
        for (int id = 1; id <= 19; id++) {
            server.state.addGift(id, "Gift " + id, id);
            // Checked at exactly 8 gifts: one full page and no empty second page.
            if (id == 8) {
                assertPages(8);
            }
        }
        assertPages(8, 8, 3);
    }

    /**
     * Ann follows Lily. The button hides only after the server has recorded the follow, and the
     * toast carries the success text.
     */
    @Test
    public void focusFollowsTheAnchorAndHides() throws Exception {
        open(20002, 0);
        assertEquals(View.VISIBLE, view(R.id.focus_tv).getVisibility());
        click(R.id.focus_tv);
        TestSupport.waitFor(() -> view(R.id.focus_tv).getVisibility() == View.GONE);
        assertTrue(server.state.isFollowing(20002, 10001));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.success_str)));
    }

    /** Tom, a viewer in Lily's room, starts his own live: the server gives him a room. */
    @Test
    public void startLiveOpensTheUsersRoomJoinsItsGroupAndPublishes() throws Exception {
        open(20001, 0);
        click(R.id.start_live_tv);
        TestSupport.waitFor(() -> view(R.id.gift_iv).getVisibility() == View.GONE);
        ServerState.Room room = server.state.rooms.get(20001);
        assertTrue(room.live);
        TTTRtcEngine engine = TTTRtcEngine.getInstance();
        assertEquals(String.valueOf(room.roomId), engine.getChannel());
        assertEquals("rtmp://stream.example/20001/" + room.roomId, engine.getPublisherConfiguration().getPushUrl());
        assertTrue(inGroup(String.valueOf(room.chatRoomId)));
    }

    /**
     * Three ways out of the room: live_close_iv and the back key go through leaving the room on
     * the server, and close_iv finishes at once with the channel cleared.
     */
    @Test
    public void liveCloseAndBackQuitTheRoomAndCloseIvLeavesAtOnce() throws Exception {
        open(20001, 0);
        click(R.id.live_close_iv);
        assertLeft();
        open(20001, 0);
        // Reopening puts Tom back on the server's viewer list, so the back-key check starts from a
        // joined state.
        assertTrue(server.state.rooms.get(10001).viewers.contains(20001));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertLeft();

        open(20001, 0);
        // The assertions follow immediately without waiting, so close_iv must finish the activity
        // and leave the channel synchronously.
        click(R.id.close_iv);
        assertTrue(activity.isFinishing());
        assertNull(TTTRtcEngine.getInstance().getChannel());
    }

    /** Ann's account is gone on the server, which refuses her every call. */
    @Test
    public void failedRepliesLeaveTheRoomAsItWas() throws Exception {
        open(20002, 0);
        // The room's first requests are answered before the user is removed; otherwise those
        // requests would fail too and change the starting state.
        settle();
        // The removal is made under server.state's monitor, so it cannot interleave with code that
        // synchronizes on the same object.
        synchronized (server.state) {
            server.state.users.remove(20002);
        }
        click(R.id.focus_tv);
        TestSupport.waitFor(() -> activity.getString(R.string.system_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.focus_tv).getVisibility());

        click(R.id.start_live_tv);
        // The server's own error text is shown as the toast.
        TestSupport.waitFor(() -> "unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.gift_iv).getVisibility());

        // Leaving fails as well. The latest dialog is gone, but the activity stays, still in
        // channel 30001 and group 40001.
        click(R.id.live_close_iv);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("30001", TTTRtcEngine.getInstance().getChannel());
        assertTrue(inGroup("40001"));
    }

    /**
     * The server is checked right after the activity starts finishing, without a wait, so the
     * leave call must be answered before the activity finishes.
     */
    private void assertLeft() throws InterruptedException {
        TestSupport.waitFor(() -> activity.isFinishing());
        assertFalse(server.state.rooms.get(10001).viewers.contains(20001));
        assertNull(TTTRtcEngine.getInstance().getChannel());
        assertFalse(inGroup("40001"));
    }

    /** Opens the gift dialog (after the room's first requests are answered) and waits for the balance. */
    private Dialog openGifts(int gold) throws InterruptedException {
        settle();
        click(R.id.gift_iv);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The label is followed directly by the number, for example can_use_gold + "1000".
        // Matching it shows the balance reply has arrived.
        String balance = activity.getString(R.string.can_use_gold) + gold;
        TestSupport.waitFor(() -> balance.equals(((TextView) gifts.findViewById(R.id.gold_tv)).getText().toString()));
        return gifts;
    }

    /** Opens Lily's room for Tom and checks the gift pages' sizes and their dots. */
    private void assertPages(int... sizes) throws Exception {
        open(20001, 0);
        Dialog gifts = openGifts(server.state.users.get(20001).gold);
        RecyclerView pages = gifts.findViewById(R.id.gift_rv);
        // The outer list has one item per page and the indicator one dot per page.
        assertEquals(sizes.length, pages.getAdapter().getItemCount());
        assertEquals(sizes.length, ((ViewGroup) gifts.findViewById(R.id.indicator_ll)).getChildCount());
        for (int i = 0; i < sizes.length; i++) {
            // A page's view exists only once it is laid out, so the outer list scrolls to it and
            // the looper runs. The page is itself a RecyclerView whose adapter counts the gifts on
            // it.
            pages.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView page = (RecyclerView) pages.getLayoutManager().findViewByPosition(i);
            assertEquals(sizes[i], page.getAdapter().getItemCount());
        }
    }

    /** The item of a shown list in the dialog that shows the text. */
    private static View item(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first, skipping hidden subtrees. The first exact match in layout order wins.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until no request is in flight, then runs the replies posted to the main thread. */
    private static void settle() throws InterruptedException {
        Dispatcher http = OkHttpUtils.getClient().dispatcher();
        TestSupport.waitFor(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What this device sent to Lily's room group. */
    private static List<TIMMessage> sent() {
        return TIMManager.getInstance().getSentMessages(TIMConversationType.Group, "40001");
    }

    /** Whether the signed-in user is in the group: only a member gets its messages. */
    private static boolean inGroup(String groupId) {
        TIMTextElem hello = new TIMTextElem();
        hello.setText("hello");
        return TIMManager.getInstance().pushGroupMessage(groupId, "10001", "Lily", hello);
    }

    /**
     * Only the newest record is checked. Comparing as lists reports all three fields in one
     * failure message.
     */
    private void assertGiven(int giver, int receiver, int gold) {
        ServerState.Given last = server.state.given.get(server.state.given.size() - 1);
        assertEquals(Arrays.asList(giver, receiver, gold), Arrays.asList(last.giver, last.receiver, last.gold));
    }
}
