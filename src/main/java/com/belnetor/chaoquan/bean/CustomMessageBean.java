/*
 * Every field except gift_id and gold_number is a string, including t_role and isFromAnchor, so
 * those values arrive as text, not numbers. Keys absent from the JSON stay null or 0.
 */
package com.belnetor.chaoquan.bean;

/**
 * The JSON of a custom IM message: its type, the sender, and a gift's details.
 */
public class CustomMessageBean {
    public String type;
    public String t_role;
    public String uid;
    public String roomid;
    public String desc;
    public String nickName;
    public String headUrl;
    public String other_id;
    public String isFromAnchor;
    public String gift_name;
    public String gift_still_url;
    public String gift_gif_url;
    public int gift_id;
    public int gold_number;
}
