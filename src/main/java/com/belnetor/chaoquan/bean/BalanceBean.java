/*
 * The parsed balance; ChargeActivity appends amount to its label text.
 */
package com.belnetor.chaoquan.bean;

/**
 * A user's gold balance.
 */
public class BalanceBean {
    public int amount;
}
