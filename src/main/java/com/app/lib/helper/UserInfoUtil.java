/*
 * Builds a fresh account object from the private user_info preferences on every call. Missing keys
 * come back as 0 or an empty string, so a device with no stored sign-in yields t_id 0, never null.
 */
package com.app.lib.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnetor.chaoquan.bean.ChatUserInfo;

/**
 * Reads the signed-in account from the "user_info" preferences, where sign-in stores it.
 */
public class UserInfoUtil {

    public static ChatUserInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        ChatUserInfo info = new ChatUserInfo();
        info.t_id = sp.getInt("t_id", 0);
        info.t_role = sp.getInt("t_role", 0);
        info.nickName = sp.getString("nickName", "");
        info.headUrl = sp.getString("headUrl", "");
        return info;
    }
}
