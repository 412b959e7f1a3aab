/*
 * Concrete Room database holding two tables of downloaded items, DownloadedVideoModel and
 * DownloadedMaterialModel, at schema version 1. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates the tables on first open, checks the on-disk schema against the expected
 * columns after a migration, and records the opened connection. The configuration's helper factory
 * then produces the actual SQLite helper. The invalidation tracker watches both tables,
 * clearAllTables empties them, and DownloadedDAO lazily creates one shared DAOInterface_Impl bound
 * to this database.
 */
package com.vallelix.learningapp.MyDownloads;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so a DAO published inside the synchronized block is visible to threads reading it on
  // the unlocked fast path.
  private volatile DAOInterface _dAOInterface;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version; the first string after the delegate is the expected
    // identity, which must match the one createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The only NOT NULL column in either table is the autoincrement integer id; every other
        // column is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedVideoModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT, `user_id` TEXT, `course_id` TEXT, `video_path` TEXT, `video_model` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedMaterialModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `material_id` TEXT, `user_id` TEXT, `course_id` TEXT, `material_model` TEXT)");
        // room_master_table keeps one row, id 42, holding the identity string; on later opens
        // RoomOpenHelper compares it with the expected identity and refuses to open on a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cdc4709f0a37b1154028bcadeb1eac3d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DownloadedVideoModel`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadedMaterialModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection for the database's own use and sets up the invalidation tracker on
        // it before any user onOpen callback runs.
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
        final HashMap<String, TableInfo.Column> _columnsDownloadedVideoModel = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, type, not-null and primary-key position; id is the only
        // not-null column and the single key part, at position 1.
        _columnsDownloadedVideoModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadedVideoModel.put("video_id", new TableInfo.Column("video_id", "TEXT", false, 0));
        _columnsDownloadedVideoModel.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsDownloadedVideoModel.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0));
        _columnsDownloadedVideoModel.put("video_path", new TableInfo.Column("video_path", "TEXT", false, 0));
        _columnsDownloadedVideoModel.put("video_model", new TableInfo.Column("video_model", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadedVideoModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadedVideoModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadedVideoModel = new TableInfo("DownloadedVideoModel", _columnsDownloadedVideoModel, _foreignKeysDownloadedVideoModel, _indicesDownloadedVideoModel);
        final TableInfo _existingDownloadedVideoModel = TableInfo.read(_db, "DownloadedVideoModel");
        // TableInfo equality covers columns, foreign keys and indices; both of the latter sets are
        // empty here.
        if (! _infoDownloadedVideoModel.equals(_existingDownloadedVideoModel)) {
          throw new IllegalStateException("Migration didn't properly handle DownloadedVideoModel(com.vallelix.learningapp.MyDownloads.DownloadedVideoModel).\n"
                  + " Expected:\n" + _infoDownloadedVideoModel + "\n"
                  + " Found:\n" + _existingDownloadedVideoModel);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadedMaterialModel = new HashMap<String, TableInfo.Column>(5);
        _columnsDownloadedMaterialModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadedMaterialModel.put("material_id", new TableInfo.Column("material_id", "TEXT", false, 0));
        _columnsDownloadedMaterialModel.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsDownloadedMaterialModel.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0));
        _columnsDownloadedMaterialModel.put("material_model", new TableInfo.Column("material_model", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadedMaterialModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadedMaterialModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadedMaterialModel = new TableInfo("DownloadedMaterialModel", _columnsDownloadedMaterialModel, _foreignKeysDownloadedMaterialModel, _indicesDownloadedMaterialModel);
        final TableInfo _existingDownloadedMaterialModel = TableInfo.read(_db, "DownloadedMaterialModel");
        if (! _infoDownloadedMaterialModel.equals(_existingDownloadedMaterialModel)) {
          throw new IllegalStateException("Migration didn't properly handle DownloadedMaterialModel(com.vallelix.learningapp.MyDownloads.DownloadedMaterialModel).\n"
                  + " Expected:\n" + _infoDownloadedMaterialModel + "\n"
                  + " Found:\n" + _existingDownloadedMaterialModel);
        }
      }
    }, "cdc4709f0a37b1154028bcadeb1eac3d", "74eec2bf0c5bd0246a742cf1a6591a22");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can only watch tables listed here, so a new table needs adding here to be tracked.
    return new InvalidationTracker(this, "DownloadedVideoModel","DownloadedMaterialModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DownloadedVideoModel`");
      _db.execSQL("DELETE FROM `DownloadedMaterialModel`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run even if the deletes failed; VACUUM runs only when no outer
      // transaction is still open, since SQLite cannot vacuum inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DAOInterface DownloadedDAO() {
    // Fast path without locking; the re-check inside the lock ensures that threads racing on the
    // first call still share a single instance.
    if (_dAOInterface != null) {
      return _dAOInterface;
    } else {
      synchronized(this) {
        if(_dAOInterface == null) {
          _dAOInterface = new DAOInterface_Impl(this);
        }
        return _dAOInterface;
      }
    }
  }
}
