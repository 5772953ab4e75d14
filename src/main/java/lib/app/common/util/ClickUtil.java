/*
 * Debounces clicks per id, timed on the elapsed-realtime clock, using a static map shared by all
 * screens.
 */
package lib.app.common.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class ClickUtil {
    private static final long INTERVAL = 2000;
    private static final Map<Integer, Long> sLastClicks = new HashMap<>();

    /**
     * True when the same id was accepted less than 2 s ago; otherwise the click is recorded.
     */
    public static boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClicks.get(id);
        // A rejected click is not recorded, so the window runs from the last accepted one; clicks
        // at 0, 1500 and 2100 ms give false, true, false.
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        sLastClicks.put(id, now);
        return false;
    }
}
