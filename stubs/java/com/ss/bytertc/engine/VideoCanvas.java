// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package com.ss.bytertc.engine;

import android.view.TextureView;
import android.view.View;

/** Where one stream renders: a view (null detaches), the user, the render mode and the stream kind. */
public class VideoCanvas {
    public View renderView;
    public String uid;
    /** 1 hidden (fill and crop), 2 fit. */
    public int renderMode;
    public boolean isScreen;

    public VideoCanvas() {
    }

    public VideoCanvas(TextureView renderView, int renderMode, String uid, boolean isScreen) {
        this.renderView = renderView;
        this.renderMode = renderMode;
        this.uid = uid;
        this.isScreen = isScreen;
    }
}
