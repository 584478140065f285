/*
 * A method annotation kept at run time, so code can read its event type by reflection on the
 * annotated interface method.
 */
package com.pelrinex.foundationsdk.log.qos.loading;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个需要统计加载耗时的接口，value 为统计的事件类型
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface QosLoadingTrace {
    PLVQosLoadingTraceEventType value();
}
