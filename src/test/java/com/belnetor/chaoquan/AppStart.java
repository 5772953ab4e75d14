package com.belnetor.chaoquan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
 * server, prints the screen's texts and writes target/start/bill_list.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = TestSupport.startServer();
        TestSupport.signIn(server.state.users.get(20002));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillListActivity.class)
                .putExtra("type", "1");
        View screen = Robolectric.buildActivity(BillListActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(screen).isEmpty());
        System.out.println("BillListActivity, type 1 (gold received):");
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/bill_list.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        server.stop();
    }
}
