/*
 * Checks that the ranking screen shows each person's name followed by their number, in server
 * order. The "type" extra picks which ranking is asked for, and leaving it out gives the
 * gold-given ranking. Each test gets its own freshly seeded server, stopped afterwards.
 */
package com.belnetor.chaoquan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.belnetor.chaoquan.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BillListActivityTest {
    /**
     * A new server per test, so one test's changes never leak into another's seeded data.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume. The list fills only after the
     * server answers, so the helper waits until some text shows and then reads it in layout order.
     */
    private List<String> open(Intent intent) throws Exception {
        View screen = Robolectric.buildActivity(BillListActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(screen).isEmpty());
        return TestSupport.visibleTexts(screen);
    }

    @Test
    public void showsTheRankingOfTheTypeGiven() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillListActivity.class);
        // With type "1" the ranking holds Lily (1834) and Max (1324): name and number pairs,
        // highest first.
        assertEquals(Arrays.asList("Lily", "1834", "Max", "1324"), open(intent.putExtra("type", "1")));
    }

    @Test
    public void ranksByGoldGivenWithoutAType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillListActivity.class);
        // Without a type the givers are ranked: Ann 1834, Tom 1314, Ben 10.
        assertEquals(Arrays.asList("Ann", "1834", "Tom", "1314", "Ben", "10"), open(intent));
    }
}
