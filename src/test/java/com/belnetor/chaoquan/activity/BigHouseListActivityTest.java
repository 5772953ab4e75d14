/*
 * Tests the swipeable list of live rooms as a viewer sees it. Opening at a position shows that
 * room's anchor, count and video. Swiping moves the viewer to the next room's RTC channel and
 * leaves the previous room on the server. The RTC engine is driven by hand through its raise*
 * calls to simulate the anchor's stream.
 */
package com.belnetor.chaoquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.TestSupport;
import com.wushuangtech.wstechapi.TTTRtcEngine;

import org.junit.Test;

import java.time.Duration;

public class BigHouseListActivityTest extends RoomTest {

    @Test
    public void opensTheRoomAtThePositionAndShowsTheAnchorsVideo() throws Exception {
        // Ann (20002) opens position 0, which is Lily's room: anchor 10001 on RTC channel 30001.
        open(20002, 0);
        assertEquals("ID:10001", text(R.id.focus_number_tv));
        // The viewer count comes from a server reply, so it is polled rather than asserted at
        // once.
        TestSupport.waitFor(() -> "3".equals(text(R.id.total_number_tv)));
        TTTRtcEngine engine = TTTRtcEngine.getInstance();
        assertEquals("30001", engine.getChannel());

        // The anchor joining the channel adds a SurfaceView as the last child of content_fl. The
        // cover stays up until a frame arrives.
        engine.raiseUserJoined(10001, 1, 0);
        ViewGroup video = (ViewGroup) view(R.id.content_fl);
        assertTrue(video.getChildAt(video.getChildCount() - 1) instanceof SurfaceView);
        assertEquals(View.VISIBLE, view(R.id.furry_cover_iv).getVisibility());
        engine.raiseFirstRemoteVideoFrame(10001, 720, 1280);
        // Only the first remote frame (here 720x1280) hides the cover; it is applied on the main
        // looper, hence the wait.
        TestSupport.waitFor(() -> view(R.id.furry_cover_iv).getVisibility() == View.GONE);
    }

    @Test
    public void swipingLoadsTheNextRoom() throws Exception {
        open(20002, 0);
        RecyclerView rooms = activity.mRecyclerView;
        // A smooth scroll runs over animation frames. The loop advances the looper 50 ms at a
        // time, up to 100 steps, until Max's room shows.
        rooms.smoothScrollToPosition(1);
        for (int i = 0; i < 100 && !"Max".equals(text(R.id.nick_tv)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Asserted after the loop, so running out of steps fails here with the nickname shown.
        assertEquals("Max", text(R.id.nick_tv));
        assertEquals("ID:10002", text(R.id.focus_number_tv));
        assertEquals("30002", TTTRtcEngine.getInstance().getChannel());
        // Ann's leave reaches the server over http. The test waits for Lily's viewer list to
        // settle at 2 rather than checking at once.
        TestSupport.waitFor(() -> server.state.rooms.get(10001).viewers.size() == 2);
    }
}
