/*
 * Read through AppManager.getUserInfo; BaseActivity turns its int t_id into the user id string.
 */
package com.belnetor.chaoquan.bean;

/**
 * The signed-in account: id, role (1 anchor, 0 viewer), nickname and head image.
 */
public class ChatUserInfo {
    public int t_id;
    public int t_role;
    public String nickName;
    public String headUrl;
}
