package com.pelrinex.foundationsdk.log.qos.loading;

/**
 * 加载耗时统计器，作为请求的 Tag 随请求传递
 */
public class PLVQosLoadingTracer {
}
