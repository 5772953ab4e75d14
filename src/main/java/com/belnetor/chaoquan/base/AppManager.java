package com.belnetor.chaoquan.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The application. utilcode keeps it in a static, so Utils.init runs first.
 */
public class AppManager extends Application {
    private static AppManager sInstance;

    public static AppManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
    }
}
