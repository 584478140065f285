/*
 * A response envelope whose data is already typed as T.
 */
package com.pelrinex.foundationsdk.net;

/**
 * 解析后的接口响应
 */
public class PLVResponseBean<T> extends PLVBaseResponseBean {
    private T data;

    public PLVResponseBean() {
    }

    /**
     * Copies code, status and message from origin but never its data; PLVResponseExcutor calls
     * this with null data to report failures.
     */
    public PLVResponseBean(PLVBaseResponseBean origin, T data) {
        setCode(origin.getCode());
        setStatus(origin.getStatus());
        setMessage(origin.getMessage());
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PLVResponseBean{code=" + getCode() + ", status='" + getStatus() + "', message='" + getMessage() + "', data=" + data + "}";
    }
}
