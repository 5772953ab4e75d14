/*
 * Base for the room tests: each test gets a freshly started app server, and open() launches
 * BigHouseListActivity with a room list built for the signed-in user. Each open() replaces
 * activity but keeps its controller in opened, so teardown destroys every room in the order they
 * were opened before stopping the server. view(), text(), click() and tap() all act on the latest
 * room and idle the main looper where a click posts work.
 */
package com.belnetor.chaoquan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnetor.chaoquan.TestSupport;
import com.belnetor.chaoquan.bean.CustomMessageBean;
import com.belnetor.chaoquan.bean.LiveBean;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The room screen opened as the app's home list opens it, against the stubs/ server, the IM
 * service and the RTC engine stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoomTest {
    protected AppServer server;
    protected BigHouseListActivity activity;
    /**
     * Every controller built so far, still kept after activity points at a newer room.
     */
    private final List<ActivityController<BigHouseListActivity>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** Destroys the rooms first, so that their receivers and listeners don't outlive the test. */
    @After
    public void stopServer() {
        for (ActivityController<BigHouseListActivity> room : opened) {
            // Pause, stop and destroy follow the lifecycle's order, and they run before
            // server.stop.
            room.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the live rooms (Lily 10001, Max 10002) at a position for the signed-in user and waits for the room. */
    protected BigHouseListActivity open(int userId, int position) throws Exception {
        return open(userId, position, new Bundle());
    }

    /** The same with more extras: e.g. an anchor's own room_id, actor_id and chat_room_id. */
    protected BigHouseListActivity open(int userId, int position, Bundle extras) throws Exception {
        // The user is signed in before the room list is built for that user id.
        TestSupport.signInViewer(server, userId);
        ArrayList<LiveBean> rooms = TestSupport.liveRooms(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigHouseListActivity.class)
                .putExtra("chat_room_list", rooms)
                .putExtra("chat_room_position", String.valueOf(position)).putExtras(extras);
        ActivityController<BigHouseListActivity> room = Robolectric.buildActivity(BigHouseListActivity.class, intent);
        opened.add(room);
        // setup() runs the activity up to resumed and visible. The room counts as loaded once
        // nick_tv shows the chosen room's nickname, which is awaited.
        activity = room.setup().get();
        String nick = rooms.get(position).t_nickName;
        TestSupport.waitFor(() -> nick.equals(text(com.belnetor.chaoquan.R.id.nick_tv)));
        return activity;
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A click on a room view. */
    protected void click(int id) {
        tap(view(id));
    }

    /** A click on any view; idling re-opens ButterKnife's click gate. */
    protected static void tap(View view) {
        view.performClick();
        // Idling runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The custom message (CustomMessageBean) that a sent message carries. */
    protected static CustomMessageBean custom(TIMMessage message) {
        return JSON.parseObject(new String(((TIMCustomElem) message.getElement(0)).getData()), CustomMessageBean.class);
    }
}
