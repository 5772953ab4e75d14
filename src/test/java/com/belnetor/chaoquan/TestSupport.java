/*
 * Helpers that the room and list tests share: they set up the test server and the signed-in user,
 * call server endpoints directly, and wait on and read the UI. startServer comes first, because
 * the other calls read its seeded state or reach it over http. signIn or signInViewer must run
 * before the activity starts, so the app finds the account and the IM groups in place. waitFor and
 * visibleTexts are the usual way to see a result that arrives through background http and a reply
 * posted to the main looper.
 */
package com.belnetor.chaoquan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belnetor.chaoquan.base.BaseListResponse;
import com.belnetor.chaoquan.bean.LiveBean;
import com.tencent.imsdk.TIMManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import appserver.ServerState;

/**
 * Helpers shared by the tests and the start.
 */
public final class TestSupport {

    /** A freshly seeded app server, with the app's http traffic pointed at it. */
    public static AppServer startServer() throws IOException {
        // The server is started before useAsProxy, so requests have somewhere to go as soon as
        // they are redirected.
        return new AppServer().start().useAsProxy();
    }

    /** Stores the signed-in account where the app's sign-in keeps it. */
    public static void signIn(ServerState.User user) {
        // The keys must match the ones the app's sign-in reads. commit() writes synchronously, so
        // the values are stored before any activity built afterwards reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putInt("t_id", user.id)
                .putInt("t_role", user.role)
                .putString("nickName", user.nickName)
                .putString("headUrl", user.handImg)
                .commit();
    }

    /**
     * Before the activity starts: signs the user in (app and a fresh IM service) and opens, as the
     * anchors' devices would, the IM group of every live room.
     */
    public static void signInViewer(AppServer server, int userId) {
        // The user must exist in the seeded state; the ids used in the tests (20001 to 20003) are
        // viewers.
        ServerState.User user = server.state.users.get(userId);
        signIn(user);
        TIMManager im = TIMManager.getInstance();
        // The reset comes before login, so the login and the opened groups belong to the fresh
        // service and not to one left over from an earlier test.
        im.reset();
        im.login(String.valueOf(userId), user.nickName);
        // Only rooms flagged live get a group, named by the decimal chatRoomId (for example
        // "40001" for Lily's room). A viewer who joins a room that is not live has no group to
        // enter.
        for (ServerState.Room room : server.state.rooms.values()) {
            if (room.live) {
                im.openGroup(String.valueOf(room.chatRoomId));
            }
        }
    }

    /** The rooms live now, as the app's home list asks the server for them (getLiveList). */
    public static ArrayList<LiveBean> liveRooms(int userId) throws IOException {
        // The anonymous TypeReference subclass keeps the generic type, so fastjson builds LiveBean
        // items and not plain maps. The list is copied into a new ArrayList for the caller.
        return new ArrayList<>(JSON.parseObject(post("getLiveList", "{\"userId\":" + userId + "}"),
                new TypeReference<BaseListResponse<LiveBean>>() { }).m_object);
    }

    /** The server's reply to an endpoint called as the app calls it: "param" in a form POST. */
    public static String post(String name, String param) throws IOException {
        // The whole request is JSON text carried in the single form field "param", for example
        // {"userId":20002}.
        RequestBody form = new FormBody.Builder().add("param", param).build();
        // try-with-resources closes the response, so the body must be read inside the block. The
        // path is the endpoint name plus ".html", for example "getLiveList" becomes
        // .../app/getLiveList.html.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http:///service.example/app/" + name + ".html").post(form).build()).execute()) {
            return response.body().string();
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, because the work being waited on runs on real
        // background threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Running everything queued on the main looper delivers replies that the app's http
            // callbacks posted, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // passes even after a slow idle.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // The short sleep hands time to the network threads, so the next pass can see their
            // results.
            Thread.sleep(10);
        }
    }

    /** The non-empty texts of the shown TextViews under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Walks the tree depth-first in child index order, which is why texts come out in layout
     * order.
     */
    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Every TextView subclass counts, and length() excludes empty ones. A TextView that is
        // also a ViewGroup would add its own text before its children's.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
