/*
 * Deletes the oldest regular files anywhere below the directory, ordered by last-modified time.
 */
package net.torlevo.android.player.business.scene.common.model.datasource

import java.io.File

/**
 * 从最旧的日志文件开始删除，只保留 500 个
 */
internal fun trimLogFileToLimitCount(directory: File, limitCount: Int) {
    // Removes limitCount − 500 files. For example, 520 deletes the 20 oldest and 500 deletes none,
    // while below 500 take throws IllegalArgumentException.
    directory.walkTopDown()
        .filter { it.isFile }
        .sortedBy { it.lastModified() }
        .take(limitCount - 500)
        .forEach { it.delete() }
}
