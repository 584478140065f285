package com.pelrinex.beauty.renderer;

/**
 * Stand-in: stands for the beauty (face retouch) renderer SDK that PLVBeautyManager drives and that
 * no registry serves. It initialises with code 0, sets up, and returns the texture it is given; it
 * renders nothing.
 */
public class BeautyRenderer {
    public interface InitListener {
        void onInit(int code);
    }

    public void init(InitListener listener) {
        listener.onInit(0);
    }

    public boolean setup() {
        return true;
    }

    public int processTexture(int textureId, int width, int height, int rotation, long timestampUs) {
        return textureId;
    }

    public void release() {
    }
}
