/*
 * Both ids are long values filled from the server's JSON.
 */
package com.belnetor.chaoquan.bean;

/**
 * The ids of a live that was just opened: its room and its IM group.
 */
public class StartBean {
    public long roomId;
    public long chatRoomId;
}
