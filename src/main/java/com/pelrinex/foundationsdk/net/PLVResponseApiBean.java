/*
 * A response envelope whose data stays an unparsed JsonElement, null when absent, so the caller's
 * target class decides decoding later.
 */
package com.pelrinex.foundationsdk.net;

import com.google.gson.JsonElement;

/**
 * 接口的原始响应，data 保持为 json，由 {@link PLVResponseExcutor#excuteDataBean} 按调用方给出的类型解析
 */
public class PLVResponseApiBean extends PLVBaseResponseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
