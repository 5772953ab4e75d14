/*
 * A plain JSON-filled holder with no logic and only two public string fields.
 */
package com.belnetor.chaoquan.bean;

/**
 * A user's cover image and nickname.
 */
public class CoverBean {
    public String t_cover_img;
    public String t_nickName;
}
