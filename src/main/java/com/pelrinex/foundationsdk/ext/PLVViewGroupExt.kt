/*
 * Copies the direct children into a new list in index order, so later adds or removes leave the
 * list unchanged.
 */
package com.pelrinex.foundationsdk.ext

import android.view.View
import android.view.ViewGroup

object PLVViewGroupExt {

    /**
     * 按顺序返回 viewGroup 的直接子 View
     */
    @JvmStatic
    fun children(viewGroup: ViewGroup): List<View> =
        (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) }
}
