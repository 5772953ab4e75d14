/*
 * A single-field holder filled from the server's JSON reply.
 */
package com.belnetor.chaoquan.bean;

/**
 * The user's share url.
 */
public class ErWeiBean {
    public String shareUrl;
}
