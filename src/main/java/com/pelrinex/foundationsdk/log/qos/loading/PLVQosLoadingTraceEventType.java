/*
 * Only one event type is defined; it serves as a QosLoadingTrace value.
 */
package com.pelrinex.foundationsdk.log.qos.loading;

/**
 * 加载耗时统计的事件类型
 */
public enum PLVQosLoadingTraceEventType {
    GET_RTC_ENABLE
}
