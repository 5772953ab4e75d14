/*
 * Converts dp to whole pixels by rounding to the nearest; 5 dp at density 1.5 gives 7.5, so 8.
 */
package com.belnetor.chaoquan.interfaces;

import com.belnetor.chaoquan.base.AppManager;

public class DensityUtil {

    /** dp in pixels at the app's display density. */
    public static int dp2px(int dp) {
        return Math.round(dp * AppManager.getInstance().getResources().getDisplayMetrics().density);
    }
}
