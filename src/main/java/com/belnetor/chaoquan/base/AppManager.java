/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until the process has created it. The signed-in account is read through UserInfoUtil on each
 * call.
 */
package com.belnetor.chaoquan.base;

import android.app.Application;

import com.app.lib.helper.UserInfoUtil;
import com.belnetor.chaoquan.bean.ChatUserInfo;
import com.blankj.utilcode.util.Utils;

/**
 * The application. utilcode keeps it in a static, so Utils.init runs first.
 */
public class AppManager extends Application {
    private static AppManager sInstance;
    /** Set to false when a share request has been handed to WeChat. */
    private boolean mFlag;

    public static AppManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
    }

    /** The signed-in account. */
    public ChatUserInfo getUserInfo() {
        // This class keeps no copy of the account; every call asks UserInfoUtil again.
        return UserInfoUtil.getUserInfo(this);
    }

    public void setFlag(boolean flag) {
        mFlag = flag;
    }
}
