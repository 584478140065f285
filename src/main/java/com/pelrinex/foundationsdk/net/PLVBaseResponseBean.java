/*
 * A common response envelope with code, status and message. A response counts as a success only
 * when code is exactly 200.
 */
package com.pelrinex.foundationsdk.net;

/**
 * 接口响应的公共部分：code 为 200 时表示成功，失败时 message 为服务端给出的原因
 */
public class PLVBaseResponseBean {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String status;
    private String message;

    /**
     * An absent code leaves the int at 0, so such a response counts as a failure.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Uses the runtime class's simple name, so a PLVResponseApiBean prints as
        // PLVResponseApiBean{code=..., status='...', message='...'}.
        return getClass().getSimpleName() + "{code=" + code + ", status='" + status + "', message='" + message + "'}";
    }
}
