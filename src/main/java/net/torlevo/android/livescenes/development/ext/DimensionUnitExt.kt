package net.torlevo.android.livescenes.development.ext

import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils

/**
 * 将 Int 类型的 dp 值转换为 px 值
 */
val Int.dp: Int
    get() = ConvertUtils.dp2px(this)
