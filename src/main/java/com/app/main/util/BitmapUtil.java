/*
 * Shrinks a bitmap by halving both sides until its JPEG encoding at quality 85 fits under the byte
 * limit, and returns the input object itself when it already fits.
 */
package com.app.main.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /** WeChat's limit for a thumbnail. */
    private static final int MAX_BYTES = 32 * 1024;

    /**
     * Halves the bitmap until its JPEG encoding is under 32 KB.
     */
    public static Bitmap compress(Bitmap bitmap) {
        Bitmap result = bitmap;
        while (result.getWidth() > 1 && result.getHeight() > 1) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, 85, out);
            if (out.size() < MAX_BYTES) {
                break;
            }
            // Both sides are at least 2 here, so each half is at least 1; for example, 400x300
            // becomes 200x150. The loop also stops once either side reaches 1 pixel, whatever the
            // encoded size.
            result = Bitmap.createScaledBitmap(result, result.getWidth() / 2, result.getHeight() / 2, true);
        }
        return result;
    }
}
