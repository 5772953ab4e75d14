/*
 * A nickname paired with an int gold total, filled from JSON.
 */
package com.belnetor.chaoquan.bean;

/**
 * One user's row in a ranking.
 */
public class RankBean {
    public String t_nickName;
    public int gold;
}
