/*
 * Looks up a string resource through the AppManager singleton, for code with no Context at hand.
 */
package com.belnetor.chaoquan.interfaces;

import com.belnetor.chaoquan.base.AppManager;

public class StringResourceHelper {

    public static String getString(int resId) {
        return AppManager.getInstance().getString(resId);
    }
}
