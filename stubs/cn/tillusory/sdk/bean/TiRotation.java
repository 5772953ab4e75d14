// Stand-in for the tillusory beauty SDK: the rotation of a frame handed to the renderer.
package cn.tillusory.sdk.bean;

public enum TiRotation {
    CLOCKWISE_ROTATION_0
}
