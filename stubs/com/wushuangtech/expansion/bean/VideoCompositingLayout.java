// Stand-in for the wushuangtech RTC SDK: how the published stream mixes the users' videos, one
// region each (position and size as fractions of the frame, and a layer).
package com.wushuangtech.expansion.bean;

public class VideoCompositingLayout {
    public Region[] regions;

    public static class Region {
        public long mUserID;
        public double x;
        public double y;
        public double width;
        public double height;
        public int zOrder;
    }
}
