/*
 * Picks, from a camera's supported preview sizes, the one closest to a requested width and height.
 * findBestSize searches plain Size values. The two extensions convert Camera1 or camera2 size
 * lists into Size, run that search, and return the original entry at the matching index.
 */
package net.torlevo.media.source.video.camera.impl.helper

import android.hardware.Camera
import kotlin.math.abs

object PLVCameraHelper {

    /**
     * 寻找最佳的相机预览尺寸
     * @param preferSize 希望的预览尺寸
     * @param supportSizes 相机支持的预览尺寸
     * @return 返回和目标尺寸最接近的相机支持的尺寸，这里最接近的定义为：长宽比尽量接近，高度差尽量小
     */
    fun findBestSize(preferSize: Size, supportSizes: List<Size>): Size {
        val preferRatio = preferSize.width.toFloat() / preferSize
            .height
        var bestSize: Size? = null
        var minDiffHeight = Float.MAX_VALUE
        for (size in supportSizes) {
            val ratio = size.width.toFloat() / size.height
            // Aspect ratios must match within 0.01. For a 1280x720 target (1.778), 1920x1080
            // passes and 640x480 (1.333) is skipped.
            if (abs(ratio - preferRatio) > 0.01) continue
            // The strict comparison keeps the earlier size when two sizes have the same height
            // gap.
            if (abs(size.height - preferSize.height) >= minDiffHeight) continue
            minDiffHeight = abs(size.height - preferSize.height).toFloat()
            bestSize = size
        }
        // No size shares the target's ratio, so the search is repeated on height difference alone.
        if (bestSize == null) {
            minDiffHeight = Float.MAX_VALUE
            for (size in supportSizes) {
                if (abs(size.height - preferSize.height) >= minDiffHeight) continue
                minDiffHeight = abs(size.height - preferSize.height).toFloat()
                bestSize = size
            }
        }
        // With an empty supportSizes list nothing is chosen, and this throws NullPointerException.
        return bestSize!!
    }

    fun List<Camera.Size>.findBestSizeFor(width: Int, height: Int): Camera.Size {
        val supportSizes = map { Size(it.width, it.height) }
        val targetSize = Size(width, height)
        val bestSize = findBestSize(targetSize, supportSizes)
        // Data class equality makes indexOf return the first entry with the same width and height.
        // bestSize came from this list, so the index is always valid.
        val bestIndex = supportSizes.indexOf(bestSize)
        return this[bestIndex]
    }

    fun Array<android.util.Size>.findBestSizeFor(width: Int, height: Int): android.util.Size {
        val supportSizes = map { Size(it.width, it.height) }
        val targetSize = Size(width, height)
        val bestSize = findBestSize(targetSize, supportSizes)
        val bestIndex = supportSizes.indexOf(bestSize)
        return this[bestIndex]
    }

    data class Size(
        val width: Int,
        val height: Int
    )
}
