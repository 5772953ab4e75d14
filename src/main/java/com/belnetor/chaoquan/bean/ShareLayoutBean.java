/*
 * The constructor sets both fields at once; resId holds the icon as an int resource id.
 */
package com.belnetor.chaoquan.bean;

/**
 * A share target in the share dialog: its name and icon.
 */
public class ShareLayoutBean {
    public String name;
    public int resId;

    public ShareLayoutBean(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
