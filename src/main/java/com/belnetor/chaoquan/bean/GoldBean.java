/*
 * goldNumber is an int amount; isSelected stays false until a pick sets it.
 */
package com.belnetor.chaoquan.bean;

/**
 * An amount of gold to give; isSelected is the red-packet tab's pick.
 */
public class GoldBean {
    public int goldNumber;
    public boolean isSelected;
}
