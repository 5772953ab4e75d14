/*
 * The gold totals and the remaining time arrive as strings and must be parsed before any
 * arithmetic; userId is a boxed Integer that stays null when absent.
 */
package com.belnetor.chaoquan.bean;

import java.util.List;

/**
 * A PK's progress: both anchors, their gold, the time left (ms) and each side's top givers.
 */
public class ProgressPkBean {
    public String anchorId;
    public Integer userId;
    public String anchorGold;
    public String userGold;
    public String remainingTime;
    public String anchorHeadImage;
    public String anchorNickName;
    public String userHeadImage;
    public String userNickName;
    public List<PKUserMsgBean> anchorTop;
    public List<PKUserMsgBean> userTop;
}
