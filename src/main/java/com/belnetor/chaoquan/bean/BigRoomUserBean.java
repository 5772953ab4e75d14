/*
 * A JSON-filled row holding the user's id, nickname, head image and gold total.
 */
package com.belnetor.chaoquan.bean;

/**
 * A user in a room: a top contributor and the gold given.
 */
public class BigRoomUserBean {
    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public int gold;
}
