package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's view (SVGAPlayer-Android): an ImageView whose startAnimation
 * plays nothing, since the stand-in drawable has no frames.
 */
public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * Empty here; the library's starts the set animation.
     */
    public void startAnimation() {
    }
}
