/*
 * Serializable, so a whole room can be put into a Bundle or Intent extra. The room and chat ids
 * are long, while the user id is an int.
 */
package com.belnetor.chaoquan.bean;

import java.io.Serializable;

/**
 * A live room in the room list: its ids, the anchor's user id, nickname and cover.
 */
public class LiveBean implements Serializable {
    public long t_room_id;
    public int t_user_id;
    public long t_chat_room_id;
    public String t_nickName;
    public String t_cover_img;

    public int getT_user_id() {
        return t_user_id;
    }
}
