/*
 * Starts the local app server, signs in a user, then opens two screens under Robolectric: the type
 * 1 bill list, and the room list opened on its first live room. For each screen, show waits until
 * it has text, then print lists every visible text and saves a PNG of the drawn screen.
 */
package com.belnetor.chaoquan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belnetor.chaoquan.activity.BigHouseListActivity;
import com.belnetor.chaoquan.activity.BillListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import appserver.AppServer;

/**
 * The start (README): mvn test -Dtest=AppStart. Runs the app under Robolectric against the stubs/
 * server, prints each screen's texts and writes target/start/bill_list.png and room.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = TestSupport.startServer();
        // Signs in as user 20002, taken from the server's own state, before any screen is opened.
        TestSupport.signIn(server.state.users.get(20002));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillListActivity.class)
                .putExtra("type", "1");
        View screen = show(Robolectric.buildActivity(BillListActivity.class, intent).setup().get(), null);
        print("BillListActivity, type 1 (gold received)", screen, "bill_list");

        // The home list: a signed-in viewer opens the first of the rooms live now.
        TestSupport.signInViewer(server, 20002);
        intent = new Intent(RuntimeEnvironment.getApplication(), BigHouseListActivity.class)
                .putExtra("chat_room_list", TestSupport.liveRooms(20002))
                .putExtra("chat_room_position", "0");
        // The room screen counts as shown once the expected name text is visible.
        screen = show(Robolectric.buildActivity(BigHouseListActivity.class, intent).setup().get(), "Lily");
        print("BigHouseListActivity, Lily's room", screen, "room");
        server.stop();
    }

    private static View show(Activity activity, String text) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        // A null text ends the wait at the first visible text; otherwise that exact text must be
        // among the visible ones.
        TestSupport.waitFor(() -> text == null ? !TestSupport.visibleTexts(screen).isEmpty()
                : TestSupport.visibleTexts(screen).contains(text));
        return screen;
    }

    private static void print(String title, View screen, String name) throws Exception {
        System.out.println(title + ":");
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        // The bitmap matches the decor view's laid-out size; under the w360dp-h640dp-xhdpi config,
        // the screen is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        // mkdirs creates target/start on the first run. Quality 100 has no effect on PNG, which is
        // lossless.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
