/*
 * Wraps a request state for LiveData: the three factories fix a state and fill data or a message.
 * Each if method runs its callback only for the matching state and returns this, so the calls can
 * be chained.
 */
package com.easefun.polyv.livedemo.vclass.data;

import com.pelrinex.foundationsdk.utils.PLVSugarUtil;

/**
 * 请求结果：加载中、成功（带数据）或失败（带信息），按状态链式处理
 */
public class PolyvVClassResult<T> {
    private static final int LOADING = 0;
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;

    private final int state;
    private final T data;
    private final String errorMsg;

    private PolyvVClassResult(int state, T data, String errorMsg) {
        this.state = state;
        this.data = data;
        this.errorMsg = errorMsg;
    }

    public static <T> PolyvVClassResult<T> loading() {
        return new PolyvVClassResult<>(LOADING, null, null);
    }

    public static <T> PolyvVClassResult<T> success(T data) {
        return new PolyvVClassResult<>(SUCCESS, data, null);
    }

    public static <T> PolyvVClassResult<T> error(String errorMsg) {
        return new PolyvVClassResult<>(ERROR, null, errorMsg);
    }

    /**
     * Example: loading().ifLoading(r).ifSuccess(c).ifError(e) runs only r; success(null) still
     * calls the consumer, passing null.
     */
    public PolyvVClassResult<T> ifSuccess(PLVSugarUtil.Consumer<T> consumer) {
        if (state == SUCCESS) {
            consumer.accept(data);
        }
        return this;
    }

    /**
     * For error results errorMsg is whatever the caller passed, possibly null.
     */
    public PolyvVClassResult<T> ifError(PLVSugarUtil.Consumer<String> consumer) {
        if (state == ERROR) {
            consumer.accept(errorMsg);
        }
        return this;
    }

    public PolyvVClassResult<T> ifLoading(Runnable runnable) {
        if (state == LOADING) {
            runnable.run();
        }
        return this;
    }
}
