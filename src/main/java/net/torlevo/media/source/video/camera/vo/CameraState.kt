/*
 * Captures the camera in use: its config, id and index, size, and opening and update flags.
 */
package net.torlevo.media.source.video.camera.vo

data class CameraState(
    val cameraConfig: CameraConfig,
    val cameraId: String,
    val cameraIndex: Int,
    val cameraWidth: Int,
    val cameraHeight: Int,
    val cameraOpening: Boolean,
    val needUpdateCamera: Boolean = false
)
