/*
 * Drives the database singleton's VOD progress DAO through insert, update, replace and delete on a
 * worker thread, checking that rows are kept per video and viewer pair.
 */
package net.torlevo.android.player.business.scene.common.model.database

import net.torlevo.android.player.business.scene.vod.model.datasource.database.entity.PLVVodMediaPlayProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/**
 * VOD play progress through the app's Room database. Room refuses the main thread, so the DAO
 * runs on a worker.
 */
@RunWith(RobolectricTestRunner::class)
class PLVMediaPlayerBusinessDataBaseTest {

    /**
     * A fresh executor for each call: get blocks and rethrows any failure of the block, assertion
     * errors included, wrapped in ExecutionException, and finally shuts the executor down.
     */
    private fun <T> onWorker(block: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(block).get()
        } finally {
            executor.shutdown()
        }
    }

    @Test
    fun progressIsSavedUpdatedAndDeleted() = onWorker {
        val dao = PLVMediaPlayerBusinessDataBase.INSTANCE.vodPlayProgressDao
        dao.insertOrUpdate(PLVVodMediaPlayProgress("video1", "viewer1", 1000))
        // Another viewer of the same video, checked at the end to show that it outlives the
        // delete.
        dao.insertOrUpdate(PLVVodMediaPlayProgress("video1", "viewer2", 5))
        val saved = dao.getProgress("video1", "viewer1")!!
        assertEquals(1000L, saved.progress)

        saved.progress = 2000
        dao.insertOrUpdate(saved)
        assertEquals(2000L, dao.getProgress("video1", "viewer1")!!.progress)
        // a new entity for the same video and viewer replaces the row
        dao.insertOrUpdate(PLVVodMediaPlayProgress("video1", "viewer1", 3000))
        assertEquals(3000L, dao.getProgress("video1", "viewer1")!!.progress)

        // The row goes although it now holds 3000, not the 2000 in saved, so delete does not
        // compare progress.
        dao.delete(saved)
        assertNull(dao.getProgress("video1", "viewer1"))
        assertEquals(5L, dao.getProgress("video1", "viewer2")!!.progress)
        assertNull(dao.getProgress("video2", "viewer2"))
    }
}
