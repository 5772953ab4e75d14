/*
 * Shows short toasts from a string or a string resource; the one-argument forms use the AppManager
 * instance as the context. Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.app.main.util;

import android.content.Context;
import android.widget.Toast;

import com.belnetor.chaoquan.base.AppManager;

/**
 * Short toasts; without a context the application's is used.
 */
public class ToastResUtil {

    public static void showToast(String text) {
        showToast(AppManager.getInstance(), text);
    }

    public static void showToast(int resId) {
        showToast(AppManager.getInstance(), resId);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
