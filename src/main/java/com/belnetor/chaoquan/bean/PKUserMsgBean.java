/*
 * The fields t_handImg_bg and t_handImg_nomal are int resource ids, while the user id and the
 * image are strings.
 */
package com.belnetor.chaoquan.bean;

/**
 * An entry of a PK side's ranking: the user, the head image, and the resource ids of the head's
 * background and of the head shown when there is no image.
 */
public class PKUserMsgBean {
    public String t_user_id;
    public String t_handImg;
    public int t_handImg_bg;
    public int t_handImg_nomal;
}
