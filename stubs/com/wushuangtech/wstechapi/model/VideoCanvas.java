// Stand-in for the wushuangtech RTC SDK: a user's video bound to the view that shows it.
package com.wushuangtech.wstechapi.model;

import android.view.SurfaceView;

public class VideoCanvas {
    private final long uid;
    private final SurfaceView surface;

    /** The render mode does not matter to the plain SurfaceViews of this stand-in. */
    public VideoCanvas(long uid, int renderMode, SurfaceView surface) {
        this.uid = uid;
        this.surface = surface;
    }

    public long getUid() {
        return uid;
    }

    public SurfaceView getSurface() {
        return surface;
    }
}
