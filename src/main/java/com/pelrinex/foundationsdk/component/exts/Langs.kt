package com.pelrinex.foundationsdk.component.exts

/**
 * 字面量为 "true"（不区分大小写）时返回 true，null 和其它值都为 false
 */
fun isLiteralTrue(value: String?): Boolean = "true".equals(value, ignoreCase = true)
