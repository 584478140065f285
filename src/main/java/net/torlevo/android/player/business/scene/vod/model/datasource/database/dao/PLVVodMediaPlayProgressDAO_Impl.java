/*
 * Reads and writes play progress rows through Room: insertOrUpdate and delete each run one
 * prepared adapter statement inside a transaction on the shared database, while getProgress binds
 * a SELECT by videoId and viewerId and turns the first row into an entity through readProgress.
 * Writes and deletes match rows by id; lookups match by the video and viewer pair.
 */
package net.torlevo.android.player.business.scene.vod.model.datasource.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import net.torlevo.android.player.business.scene.vod.model.datasource.database.entity.PLVVodMediaPlayProgress;

public class PLVVodMediaPlayProgressDAO_Impl implements PLVVodMediaPlayProgressDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPLVVodMediaPlayProgress;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPLVVodMediaPlayProgress;

  public PLVVodMediaPlayProgressDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPLVVodMediaPlayProgress = new EntityInsertionAdapter<PLVVodMediaPlayProgress>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving an entity whose id already exists overwrites that row, so the
        // same call serves as both insert and update.
        return "INSERT OR REPLACE INTO `plv_vod_media_play_progress`(`id`,`videoId`,`viewerId`,`progress`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PLVVodMediaPlayProgress value) {
        // Positions 1 to 4 follow the column order in the INSERT; a null string is bound as NULL,
        // which the NOT NULL columns then reject.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoId());
        }
        if (value.getViewerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getViewerId());
        }
        // Progress goes in as a 64-bit integer, for example 125000 is stored unchanged.
        stmt.bindLong(4, value.getProgress());
      }
    };
    this.__deletionAdapterOfPLVVodMediaPlayProgress = new EntityDeletionOrUpdateAdapter<PLVVodMediaPlayProgress>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes; the other fields of the entity are ignored, and an
        // id that matches nothing deletes zero rows without error.
        return "DELETE FROM `plv_vod_media_play_progress` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PLVVodMediaPlayProgress value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insertOrUpdate(PLVVodMediaPlayProgress progress) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPLVVodMediaPlayProgress.insert(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PLVVodMediaPlayProgress progress) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPLVVodMediaPlayProgress.handle(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PLVVodMediaPlayProgress getProgress(String videoId, String viewerId) {
    // Since only id is unique, several rows may share a video and viewer pair; LIMIT 1 with no
    // ORDER BY returns one of them in no set order.
    final String _sql = "SELECT * FROM plv_vod_media_play_progress WHERE videoId = ? AND viewerId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and in SQL videoId = NULL never matches, so such a lookup always
    // returns null.
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    _argIndex = 2;
    if (viewerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewerId);
    }
    // The cursor and the pooled query are closed and released in finally, even when reading the
    // row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      PLVVodMediaPlayProgress result;
      // An empty result yields null rather than an entity with default fields.
      if(_cursor.moveToFirst()) {
        result = readProgress(_cursor);
      } else {
        result = null;
      }
      return result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * getColumnIndex returns -1 for an absent column, in which case strings fall back to null and
   * progress to 0.
   */
  private PLVVodMediaPlayProgress readProgress(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfVideoId = _cursor.getColumnIndex("videoId");
    final int _cursorIndexOfViewerId = _cursor.getColumnIndex("viewerId");
    final int _cursorIndexOfProgress = _cursor.getColumnIndex("progress");
    final String _tmpVideoId;
    if (_cursorIndexOfVideoId == -1) {
      _tmpVideoId = null;
    } else {
      _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
    }
    final String _tmpViewerId;
    if (_cursorIndexOfViewerId == -1) {
      _tmpViewerId = null;
    } else {
      _tmpViewerId = _cursor.getString(_cursorIndexOfViewerId);
    }
    final long _tmpProgress;
    if (_cursorIndexOfProgress == -1) {
      _tmpProgress = 0;
    } else {
      _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
    }
    // The id is not a constructor argument; it is applied through setId only when the id column is
    // present in the result.
    final PLVVodMediaPlayProgress _result = new PLVVodMediaPlayProgress(_tmpVideoId,_tmpViewerId,_tmpProgress);
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = _cursor.getString(_cursorIndexOfId);
      _result.setId(_tmpId);
    }
    return _result;
  }
}
