/*
 * Sets up the Room database behind one table, plv_vod_media_play_progress, whose rows hold a text
 * id as primary key plus a video id, a viewer id and an integer progress. createOpenHelper wraps a
 * RoomOpenHelper delegate at schema version 1 that creates, drops and checks that table and passes
 * create and open events on to any registered callbacks, then asks the configured factory for the
 * helper. createInvalidationTracker watches the same table, clearAllTables empties it, and
 * getVodPlayProgressDao hands out one lazily built DAO bound to this database.
 */
package net.torlevo.android.player.business.scene.common.model.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import net.torlevo.android.player.business.scene.vod.model.datasource.database.dao.PLVVodMediaPlayProgressDAO;
import net.torlevo.android.player.business.scene.vod.model.datasource.database.dao.PLVVodMediaPlayProgressDAO_Impl;

public class PLVMediaPlayerBusinessDataBase_Impl extends PLVMediaPlayerBusinessDataBase {
  private volatile PLVVodMediaPlayProgressDAO _vodPlayProgressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are what RoomOpenHelper compares with the hash kept in
    // room_master_table; the first must equal the value written in createAllTables or opening an
    // existing file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is unique; videoId and viewerId are NOT NULL, so a row with either missing is
        // rejected by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plv_vod_media_play_progress` (`id` TEXT NOT NULL, `videoId` TEXT NOT NULL, `viewerId` TEXT NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7168a3008f45d4dd9422e636728aae65\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `plv_vod_media_play_progress`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and the callbacks below already see
        // the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected shape of the table: the last Column argument is the primary key
        // position, 1 for id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsPlvVodMediaPlayProgress = new HashMap<String, TableInfo.Column>(4);
        _columnsPlvVodMediaPlayProgress.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPlvVodMediaPlayProgress.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0));
        _columnsPlvVodMediaPlayProgress.put("viewerId", new TableInfo.Column("viewerId", "TEXT", true, 0));
        _columnsPlvVodMediaPlayProgress.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlvVodMediaPlayProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlvVodMediaPlayProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlvVodMediaPlayProgress = new TableInfo("plv_vod_media_play_progress", _columnsPlvVodMediaPlayProgress, _foreignKeysPlvVodMediaPlayProgress, _indicesPlvVodMediaPlayProgress);
        // Reads the table as it really exists after a migration; any change in a column's type,
        // nullability, key position, or any added index or foreign key makes the two differ and
        // opening throws.
        final TableInfo _existingPlvVodMediaPlayProgress = TableInfo.read(_db, "plv_vod_media_play_progress");
        if (! _infoPlvVodMediaPlayProgress.equals(_existingPlvVodMediaPlayProgress)) {
          throw new IllegalStateException("Migration didn't properly handle plv_vod_media_play_progress(net.torlevo.android.player.business.scene.vod.model.datasource.database.entity.PLVVodMediaPlayProgress).\n"
                  + " Expected:\n" + _infoPlvVodMediaPlayProgress + "\n"
                  + " Found:\n" + _existingPlvVodMediaPlayProgress);
        }
      }
    }, "7168a3008f45d4dd9422e636728aae65", "1c5cade0c4e1ce495bf76192035fa897");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables named here can be observed for changes, so a new table must also be listed
    // here.
    return new InvalidationTracker(this, "plv_vod_media_play_progress");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below block
    // on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `plv_vod_media_play_progress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the deletions are written back from the WAL into the main
      // file; VACUUM is skipped while an outer transaction is still open, since SQLite cannot
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PLVVodMediaPlayProgressDAO getVodPlayProgressDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the check
    // inside the lock keeps two threads from each building a DAO.
    if (_vodPlayProgressDao != null) {
      return _vodPlayProgressDao;
    } else {
      synchronized(this) {
        if(_vodPlayProgressDao == null) {
          _vodPlayProgressDao = new PLVVodMediaPlayProgressDAO_Impl(this);
        }
        return _vodPlayProgressDao;
      }
    }
  }
}
