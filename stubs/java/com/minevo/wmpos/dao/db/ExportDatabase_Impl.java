// Stands in for the Room-generated implementation of the AI scale SDK's ExportDatabase (tables EExportDalroNex and EExportProductModel).
package com.minevo.wmpos.dao.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dalronex.dao.ExportLogDao;
import dalronex.dao.ExportLogDaoImpl;
import dalronex.dao.ExportRecordDao;
import dalronex.dao.ExportRecordDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExportDatabase_Impl extends ExportDatabase {
  private volatile ExportRecordDao _exportRecordDao;

  private volatile ExportLogDao _exportLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EExportDalroNex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `selfLearn` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EExportProductModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `modelCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0a3d1e9a6b84f1f9d2e5b7c4a8f6e21')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `EExportDalroNex`");
        _db.execSQL("DROP TABLE IF EXISTS `EExportProductModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEExportDalroNex = new HashMap<String, TableInfo.Column>(3);
        _columnsEExportDalroNex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportDalroNex.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportDalroNex.put("selfLearn", new TableInfo.Column("selfLearn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoEExportDalroNex = new TableInfo("EExportDalroNex", _columnsEExportDalroNex, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEExportDalroNex = TableInfo.read(_db, "EExportDalroNex");
        if (!_infoEExportDalroNex.equals(_existingEExportDalroNex)) {
          return new RoomOpenHelper.ValidationResult(false, "EExportDalroNex(com.minevo.wmpos.dao.entity.EExportDalroNex).\n"
                  + " Expected:\n" + _infoEExportDalroNex + "\n"
                  + " Found:\n" + _existingEExportDalroNex);
        }
        final HashMap<String, TableInfo.Column> _columnsEExportProductModel = new HashMap<String, TableInfo.Column>(3);
        _columnsEExportProductModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportProductModel.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportProductModel.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoEExportProductModel = new TableInfo("EExportProductModel", _columnsEExportProductModel, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEExportProductModel = TableInfo.read(_db, "EExportProductModel");
        if (!_infoEExportProductModel.equals(_existingEExportProductModel)) {
          return new RoomOpenHelper.ValidationResult(false, "EExportProductModel(com.minevo.wmpos.dao.entity.EExportProductModel).\n"
                  + " Expected:\n" + _infoEExportProductModel + "\n"
                  + " Found:\n" + _existingEExportProductModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c0a3d1e9a6b84f1f9d2e5b7c4a8f6e21", "5d2f8b6a0c7e4193a1b8d6f2e4c9a703");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EExportDalroNex", "EExportProductModel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EExportDalroNex`");
      _db.execSQL("DELETE FROM `EExportProductModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ExportRecordDao.class, ExportRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExportLogDao.class, ExportLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ExportRecordDao exportRecordDao() {
    if (_exportRecordDao != null) {
      return _exportRecordDao;
    } else {
      synchronized (this) {
        if (_exportRecordDao == null) {
          _exportRecordDao = new ExportRecordDaoImpl(this);
        }
        return _exportRecordDao;
      }
    }
  }

  @Override
  public ExportLogDao exportLogDao() {
    if (_exportLogDao != null) {
      return _exportLogDao;
    } else {
      synchronized (this) {
        if (_exportLogDao == null) {
          _exportLogDao = new ExportLogDaoImpl(this);
        }
        return _exportLogDao;
      }
    }
  }
}
