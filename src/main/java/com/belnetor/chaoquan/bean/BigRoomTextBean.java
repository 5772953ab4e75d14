/*
 * A plain data holder read by the room's message list.
 */
package com.belnetor.chaoquan.bean;

/**
 * A line of the room's message list. type 1 a chat line, 2 "X entered", 3 a notice.
 */
public class BigRoomTextBean {
    public String nickName;
    public String content;
    public int type;
}
