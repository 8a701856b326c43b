/*
 * Implements SelmenixAppDatabase at Room schema version 1, with the tables selmenix_packages and
 * selmenix_m3u_movies. createOpenHelper gives Room a delegate that creates both tables on a new
 * file, drops them on destructive migration, and on every open compares their real column layout
 * with the expected one, rejecting the file on any difference. The identity hash written into
 * room_master_table has to match the hash handed to RoomOpenHelper, or opening fails. Each DAO is
 * created lazily, at most once per database instance. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package com.selmenix.data.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import common.core.data.local.database.dao.M3uMovieDao;
import common.core.data.local.database.dao.M3uMovieDao_Impl;
import common.core.data.local.database.dao.PackageDao;
import common.core.data.local.database.dao.PackageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of SelmenixAppDatabase at schema version 1, with the tables selmenix_packages
 * and selmenix_m3u_movies.
 */
public final class SelmenixAppDatabase_Impl extends SelmenixAppDatabase {
  /**
   * Volatile, so the unlocked null check in packageDao cannot see a partly built instance
   * published by another thread.
   */
  public volatile PackageDao _packageDao;

  public volatile M3uMovieDao _m3uMovieDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version; the two strings passed after the delegate are the
    // identity hash and the legacy hash that RoomOpenHelper checks against room_master_table on
    // open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a rerun harmless; AUTOINCREMENT stops ids of deleted rows from being
        // reused, and columns without NOT NULL accept nulls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `selmenix_packages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `uri` TEXT, `api_key` TEXT, `sha1` TEXT, `is_m3u8` INTEGER NOT NULL, `version_code` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `selmenix_m3u_movies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `img` TEXT, `uri` TEXT, `group_title` TEXT, `duration` INTEGER NOT NULL, `bundle_id` INTEGER NOT NULL, `created_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps exactly one hash row; its value must
        // equal the first hash passed to RoomOpenHelper below, or the next open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86aa1b9b2d208724945a9d4ccd5384c7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays, and registered
        // callbacks are told of the destructive migration afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `selmenix_packages`");
        _db.execSQL("DROP TABLE IF EXISTS `selmenix_m3u_movies`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, so callbacks see the tables already in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and callbacks run, so both work on the
        // opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, notNull, primary-key position (1 for id, 0 for the
        // rest) and default; a mismatch in any of them fails validation, for example version_code
        // created without NOT NULL gives notNull false against the expected true.
        final HashMap<String, TableInfo.Column> _columnsSelmenixPackages = new HashMap<String, TableInfo.Column>(7);
        _columnsSelmenixPackages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixPackages.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixPackages.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixPackages.put("api_key", new TableInfo.Column("api_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixPackages.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixPackages.put("is_m3u8", new TableInfo.Column("is_m3u8", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixPackages.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelmenixPackages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelmenixPackages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelmenixPackages = new TableInfo("selmenix_packages", _columnsSelmenixPackages, _foreignKeysSelmenixPackages, _indicesSelmenixPackages);
        // Reads the layout the file actually has, for comparison with the expected TableInfo.
        final TableInfo _existingSelmenixPackages = TableInfo.read(_db, "selmenix_packages");
        // The first table that differs ends validation, so selmenix_m3u_movies is not checked when
        // selmenix_packages fails.
        if (! _infoSelmenixPackages.equals(_existingSelmenixPackages)) {
          return new RoomOpenHelper.ValidationResult(false, "selmenix_packages(com.selmenix.data.repository.database.model.SelmenixDBPackageModel).\n"
                  + " Expected:\n" + _infoSelmenixPackages + "\n"
                  + " Found:\n" + _existingSelmenixPackages);
        }
        final HashMap<String, TableInfo.Column> _columnsSelmenixM3uMovies = new HashMap<String, TableInfo.Column>(8);
        _columnsSelmenixM3uMovies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixM3uMovies.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixM3uMovies.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixM3uMovies.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixM3uMovies.put("group_title", new TableInfo.Column("group_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixM3uMovies.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixM3uMovies.put("bundle_id", new TableInfo.Column("bundle_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelmenixM3uMovies.put("created_date", new TableInfo.Column("created_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelmenixM3uMovies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelmenixM3uMovies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelmenixM3uMovies = new TableInfo("selmenix_m3u_movies", _columnsSelmenixM3uMovies, _foreignKeysSelmenixM3uMovies, _indicesSelmenixM3uMovies);
        final TableInfo _existingSelmenixM3uMovies = TableInfo.read(_db, "selmenix_m3u_movies");
        if (! _infoSelmenixM3uMovies.equals(_existingSelmenixM3uMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "selmenix_m3u_movies(com.selmenix.data.repository.database.model.SelmenixDBM3uModel).\n"
                  + " Expected:\n" + _infoSelmenixM3uMovies + "\n"
                  + " Found:\n" + _existingSelmenixM3uMovies);
        }
        // Reached only when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "86aa1b9b2d208724945a9d4ccd5384c7", "178fc7ec856041bac169637414c0ccbc");
    // A null name in the configuration gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Watches both tables, so queries observing them are invalidated when either changes; there
    // are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "selmenix_packages","selmenix_m3u_movies");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `selmenix_packages`");
      _db.execSQL("DELETE FROM `selmenix_m3u_movies`");
      super.setTransactionSuccessful();
    } finally {
      // These steps sit in finally, so the transaction is closed and the checkpoint runs even when
      // a delete throws.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages back into the main file before VACUUM rewrites
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PackageDao packageDao() {
    // Double-checked locking: the fast path reads without the lock, and the second check inside it
    // ensures only one PackageDao_Impl is created when threads race.
    if (_packageDao != null) {
      return _packageDao;
    } else {
      synchronized(this) {
        if(_packageDao == null) {
          _packageDao = new PackageDao_Impl(this);
        }
        return _packageDao;
      }
    }
  }

  @Override
  public M3uMovieDao m3uMovieDao() {
    // Same double-checked pattern as packageDao, relying on the volatile _m3uMovieDao field.
    if (_m3uMovieDao != null) {
      return _m3uMovieDao;
    } else {
      synchronized(this) {
        if(_m3uMovieDao == null) {
          _m3uMovieDao = new M3uMovieDao_Impl(this);
        }
        return _m3uMovieDao;
      }
    }
  }
}
