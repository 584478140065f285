/*
 * Singleton beauty manager over one BeautyRenderer. addInitCallback registers listeners and starts
 * renderer init once, and onInit stores the result code and notifies everyone waiting. setup
 * prepares the renderer only if that code is 0, and processTexture2dTo2d filters frames only while
 * setup has succeeded, otherwise returning the input texture.
 */
package com.pelrinex.beauty.api;

import com.pelrinex.beauty.api.vo.PLVBeautyProcessParam;
import com.pelrinex.beauty.renderer.BeautyRenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 美颜管理器：初始化美颜渲染器，并在 GL 线程上准备和处理纹理
 */
public class PLVBeautyManager implements IPLVBeautyManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PLVBeautyManager instance;

    private final BeautyRenderer renderer = new BeautyRenderer();
    private final List<WeakReference<InitCallback>> initCallbacks = new ArrayList<>();
    // 初始化结果，null 表示尚未初始化完成
    private Integer initCode = null;
    private boolean isInitializing = false;
    private volatile boolean isSetup = false;

    private PLVBeautyManager() {
    }

    public static PLVBeautyManager getInstance() {
        if (instance == null) {
            synchronized (PLVBeautyManager.class) {
                if (instance == null) {
                    instance = new PLVBeautyManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isBeautySupport() {
        return true;
    }

    @Override
    public void addInitCallback(WeakReference<InitCallback> initCallback) {
        Integer code;
        // Reading initCode and registering in one lock means a callback is either queued before
        // onInit clears the list or sees the stored code, never missed.
        synchronized (this) {
            code = initCode;
            if (code == null) {
                initCallbacks.add(initCallback);
            }
        }
        if (code != null) {
            InitCallback callback = initCallback.get();
            if (callback != null) {
                callback.onFinishInit(code);
            }
            return;
        }
        init();
    }

    private void init() {
        synchronized (this) {
            // Only the first caller starts init. For example, A registers and starts it, then B
            // registers during init and returns here; B gets no onStartInit but still gets
            // onFinishInit.
            if (isInitializing || initCode != null) {
                return;
            }
            isInitializing = true;
        }
        for (WeakReference<InitCallback> ref : copyInitCallbacks()) {
            InitCallback callback = ref.get();
            if (callback != null) {
                callback.onStartInit();
            }
        }
        renderer.init(new BeautyRenderer.InitListener() {
            @Override
            public void onInit(int code) {
                List<WeakReference<InitCallback>> callbacks;
                // The list is copied and cleared under the lock, then callbacks run outside it, so
                // a callback that calls addInitCallback again is answered at once from initCode.
                synchronized (PLVBeautyManager.this) {
                    initCode = code;
                    isInitializing = false;
                    callbacks = new ArrayList<>(initCallbacks);
                    initCallbacks.clear();
                }
                for (WeakReference<InitCallback> ref : callbacks) {
                    InitCallback callback = ref.get();
                    if (callback != null) {
                        callback.onFinishInit(code);
                    }
                }
            }
        });
    }

    private synchronized List<WeakReference<InitCallback>> copyInitCallbacks() {
        return new ArrayList<>(initCallbacks);
    }

    @Override
    public void setup(SetupCallback setupCallback) {
        Integer code = initCode;
        // Because of short-circuit order, renderer.setup() runs only when init finished with code
        // 0; a failed or unfinished init leaves isSetup false.
        isSetup = code != null && code == 0 && renderer.setup();
        if (setupCallback != null) {
            setupCallback.onSetup(isSetup);
        }
    }

    @Override
    public int processTexture2dTo2d(int textureId, PLVBeautyProcessParam param) {
        if (!isSetup) {
            return textureId;
        }
        return renderer.processTexture(textureId, param.getWidth(), param.getHeight(), param.getRotation(), param.getTimestamp());
    }

    @Override
    public void release() {
        // isSetup is cleared before the renderer is released, so frames arriving meanwhile pass
        // through unchanged; initCode is kept, so a later setup needs no new init.
        isSetup = false;
        renderer.release();
    }
}
