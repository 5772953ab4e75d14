// Stand-in for the wushuangtech RTC SDK: a captured local video frame (its texture and size).
package com.wushuangtech.bean;

public class TTTVideoFrame {
    public int textureID;
    public int stride;
    public int height;
}
