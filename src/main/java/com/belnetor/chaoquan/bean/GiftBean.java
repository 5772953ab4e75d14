/*
 * The price t_gift_gold is an int; isSelected holds view state and stays false when the JSON lacks
 * it.
 */
package com.belnetor.chaoquan.bean;

/**
 * A gift: id, name, still and animated images, price in gold; isSelected is the gift dialog's pick.
 */
public class GiftBean {
    public int t_gift_id;
    public String t_gift_name;
    public String t_gift_still_url;
    public String t_gift_gif_url;
    public int t_gift_gold;
    public boolean isSelected;
}
