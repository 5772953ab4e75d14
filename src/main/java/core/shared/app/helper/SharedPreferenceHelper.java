/*
 * Reads and writes one string key in a private preferences file; getShareUrl falls back to an
 * empty string before any save.
 */
package core.shared.app.helper;

import android.content.Context;

/**
 * The share url, cached in the "user_info" preferences.
 */
public class SharedPreferenceHelper {
    private static final String FILE = "user_info";
    private static final String SHARE_URL = "share_url";

    public static String getShareUrl(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(SHARE_URL, "");
    }

    public static void saveShareUrl(Context context, String url) {
        // apply updates the in-memory value at once and writes to disk in the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(SHARE_URL, url).apply();
    }
}
