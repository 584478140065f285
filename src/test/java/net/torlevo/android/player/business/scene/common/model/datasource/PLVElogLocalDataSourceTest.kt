/*
 * Log housekeeping checked on real files whose modification times the test sets: removal by a
 * filter through subfolders, and trimming to 500 files, oldest first.
 */
package net.torlevo.android.player.business.scene.common.model.datasource

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

/**
 * Log file housekeeping on files in a temporary folder.
 */
class PLVElogLocalDataSourceTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The time is set after writeText, because writing would otherwise move it to now.
     */
    private fun logFile(dir: File, name: String, modified: Long) =
        File(dir, name).apply { writeText(name); setLastModified(modified) }

    @Test
    fun removeOutdatedLogFileDeletesMatchingFilesInSubfolders() {
        val root = folder.newFolder("elog")
        val sub = File(root, "2024").apply { mkdirs() }
        val old = logFile(root, "old.log", 1_000_000L)
        val oldInSub = logFile(sub, "old2.log", 2_000_000L)
        val fresh = logFile(root, "new.log", System.currentTimeMillis())

        // The filter passes files older than 10,000,000 ms, so old (1,000,000) and old2
        // (2,000,000) go, new.log stays, and the folder itself is kept because it is not a file.
        removeOutdatedLogFile(root.path) { it.isFile && it.lastModified() < 10_000_000L }

        assertFalse(old.exists())
        assertFalse(oldInSub.exists())
        assertTrue(fresh.exists())
        assertTrue(sub.exists())
    }

    @Test
    fun trimLogFileToLimitCountDeletesTheOldestAbove500() {
        val root = folder.newFolder("elog")
        // Times rise by 1000 ms per index, so files 0 to 2 are the oldest of the 503.
        val files = (0 until 503).map { logFile(root, "$it.log", 1_000_000L + it * 1000L) }

        trimLogFileToLimitCount(root, files.size)

        assertEquals(500, root.listFiles()!!.size)
        assertTrue(files.take(3).none { it.exists() })
        assertTrue(files.drop(3).all { it.exists() })
    }
}
