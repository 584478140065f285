/*
 * A Room DAO for the plv_vod_media_play_progress table. getProgress returns the one row for a
 * video and viewer, or null. insertOrUpdate overwrites any row with the same primary key, and
 * delete removes the row whose key matches the given entity.
 */
package net.torlevo.android.player.business.scene.vod.model.datasource.database.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import net.torlevo.android.player.business.scene.vod.model.datasource.database.entity.PLVVodMediaPlayProgress

/**
 * 点播播放进度的读写，需在非主线程调用
 */
@Dao
interface PLVVodMediaPlayProgressDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(progress: PLVVodMediaPlayProgress)

    @Delete
    fun delete(progress: PLVVodMediaPlayProgress)

    @Query("SELECT * FROM plv_vod_media_play_progress WHERE videoId = :videoId AND viewerId = :viewerId LIMIT 1")
    fun getProgress(videoId: String, viewerId: String): PLVVodMediaPlayProgress?

}
