/*
 * Maps each facing direction to the matching Camera1 and camera2 constants, so one value serves
 * either camera API.
 */
package net.torlevo.media.source.video.camera.vo

import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics

enum class CameraFacing(
    val camera1Facing: Int,
    val camera2Facing: Int
) {
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraCharacteristics.LENS_FACING_FRONT),

    BACK(Camera.CameraInfo.CAMERA_FACING_BACK, CameraCharacteristics.LENS_FACING_BACK)
}
