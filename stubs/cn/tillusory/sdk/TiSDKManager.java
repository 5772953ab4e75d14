// Stand-in for the tillusory beauty SDK's renderer: no beauty filter here, so a texture comes
// back as it was given.
package cn.tillusory.sdk;

import cn.tillusory.sdk.bean.TiRotation;

public class TiSDKManager {
    public int renderTexture2D(int textureId, int width, int height, TiRotation rotation, boolean mirror) {
        return textureId;
    }

    /** Nothing is held, so nothing is released. */
    public void destroy() {
    }
}
