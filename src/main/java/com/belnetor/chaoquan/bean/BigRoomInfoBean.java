/*
 * Plain fields filled from JSON. The caller picks the element type of devoteList through T, and
 * the link-mic and PK partners both reuse LiveMicBean.
 */
package com.belnetor.chaoquan.bean;

import java.util.List;

/**
 * A room's info from the server: the anchor, followers, viewers, top contributors, the notice,
 * whether the live has started, and the link-mic and PK partners.
 */
public class BigRoomInfoBean<T> {
    public String t_handImg;
    public String t_nickName;
    public String idCard;
    public int followNumber;
    public int isFollow;
    public int viewer;
    public List<T> devoteList;
    public String warning;
    public int isDebut;
    public String unionStatus;
    public LiveMicBean unionUserInfo;
    public String pkStatus;
    public LiveMicBean pkUserInfo;
}
