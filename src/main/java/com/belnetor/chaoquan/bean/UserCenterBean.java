/*
 * Two string fields filled from JSON, with no logic.
 */
package com.belnetor.chaoquan.bean;

/**
 * A user's profile: head image and nickname.
 */
public class UserCenterBean {
    public String handImg;
    public String nickName;
}
