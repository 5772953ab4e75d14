// Stand-in for the SVGA player: a parsed animation; here the bytes of the file that was read.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] movie;

    SVGAVideoEntity(byte[] movie) {
        this.movie = movie;
    }
}
