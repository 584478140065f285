package com.pelrinex.foundationsdk.sign;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求加密开关打开时，加密该接口的请求参数（需带 {@link PLVKeyTag}）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PLVEncryptRequestTag {
}
