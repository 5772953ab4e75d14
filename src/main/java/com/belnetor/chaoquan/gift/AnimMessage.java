/*
 * Plain data for one gift line; GiftAnimQueue reads the names, image urls and count to fill it.
 */
package com.belnetor.chaoquan.gift;

/**
 * One gift to show in the animation queue.
 */
public class AnimMessage {
    public String userName;
    public String headUrl;
    public String giftImgUrl;
    public int giftNum;
    public String giftName;
    public String giftType;
}
