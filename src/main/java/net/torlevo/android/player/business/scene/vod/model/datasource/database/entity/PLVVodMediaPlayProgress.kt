package net.torlevo.android.player.business.scene.vod.model.datasource.database.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * 点播视频的播放进度，每个视频、每个观众一条
 */
@Entity(tableName = "plv_vod_media_play_progress")
class PLVVodMediaPlayProgress(
    val videoId: String,
    val viewerId: String,
    var progress: Long
) {

    /**
     * 由视频和观众得出，同一视频、同一观众再次 insertOrUpdate 时替换原来的记录
     */
    @PrimaryKey
    var id: String = "${videoId}_$viewerId"

}
