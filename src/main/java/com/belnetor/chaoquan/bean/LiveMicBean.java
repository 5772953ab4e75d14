/*
 * Every field is a string, ids included, so numeric ids arrive as text.
 */
package com.belnetor.chaoquan.bean;

/**
 * A link-mic or PK partner.
 */
public class LiveMicBean {
    public String userId;
    public String idCard;
    public String roomId;
    public String freeStatus;
    public String nickName;
    public String headImage;
}
