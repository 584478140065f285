package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player's decoded animation (SVGAPlayer-Android): it holds the raw bytes of
 * the file, and clear releases them.
 */
public class SVGAVideoEntity {

    private byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public void clear() {
        data = null;
    }
}
