/*
 * Room database holding only the VOD play-progress table. It is exposed as a lazily built,
 * process-wide singleton through which callers reach the progress DAO.
 */
package net.torlevo.android.player.business.scene.common.model.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import com.pelrinex.foundationsdk.utils.PLVAppUtils
import net.torlevo.android.player.business.scene.vod.model.datasource.database.dao.PLVVodMediaPlayProgressDAO
import net.torlevo.android.player.business.scene.vod.model.datasource.database.entity.PLVVodMediaPlayProgress

/**
 * Changing the progress entity's schema requires raising version. Without a migration, Room
 * rejects a mismatched on-disk schema.
 */
@Database(
    entities = [PLVVodMediaPlayProgress::class],
    version = 1,
)
internal abstract class PLVMediaPlayerBusinessDataBase : RoomDatabase() {

    companion object {
        private const val DB_NAME = "plv_media_player_business.db"

        /**
         * Built once, on first access, under a lock, so concurrent first callers share one
         * instance. getApp() must already return the application at that moment, or the !! throws.
         */
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(PLVAppUtils.getApp()!!, PLVMediaPlayerBusinessDataBase::class.java, DB_NAME)
                .build()
        }
    }

    /**
     * Room generates the implementation of this accessor.
     */
    abstract val vodPlayProgressDao: PLVVodMediaPlayProgressDAO
}
