/*
 * Deletes every entry at any depth under the directory that the caller's predicate marks outdated.
 */
package net.torlevo.android.player.business.scene.common.model.datasource

import java.io.File

/**
 * 删除过期的日志文件
 */
internal fun removeOutdatedLogFile(localLogDirectory: String, isOutdatedLogFile: (File) -> Boolean) {
    // The walk also yields the root and subdirectories, so the predicate sees them too. Failed
    // deletes are ignored.
    File(localLogDirectory)
        .walkTopDown()
        .filter(isOutdatedLogFile)
        .forEach { it.delete() }
}
