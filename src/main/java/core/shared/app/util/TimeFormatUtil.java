/*
 * Turns numbers and millisecond counts into display text.
 */
package core.shared.app.util;

import java.math.BigDecimal;
import java.util.Locale;

public class TimeFormatUtil {

    /** The number as plain text without trailing zeros: 10001.0 gives "10001", 2.5 gives "2.5". */
    public static String format(double number) {
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    /** Milliseconds as "mm:ss". */
    public static String formatTime(int millis) {
        // Integer division drops the part below a second, and minutes are not wrapped: 125999 ms
        // gives "02:05", and 3700000 ms gives "61:40".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
