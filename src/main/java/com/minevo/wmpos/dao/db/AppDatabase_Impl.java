/*
 * Builds the concrete Room database behind AppDatabase. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates five tables, then hands that callback to the
 * open-helper factory from the configuration. On each open, the delegate stores the connection on
 * this instance, starts the invalidation tracker and runs the registered open callbacks, all
 * through static accessors that read the inherited mCallbacks list. Each DAO getter lazily builds
 * one implementation under the instance lock. clearAllTables empties every table in one
 * transaction, then checkpoints and vacuums the file.
 */
package com.minevo.wmpos.dao.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dalronex.dao.ProductModelDao;
import dalronex.dao.ProductModelDaoImpl;
import dalronex.dao.ProductRecordTempDao;
import dalronex.dao.ProductRecordTempDaoImpl;
import dalronex.dao.DalroNexDao;
import dalronex.dao.DalroNexDaoImpl;
import dalronex.dao.DalroNexTempDao;
import dalronex.dao.DalroNexTempDaoImpl;
import dalronex.dao.ProductVectorRecordDao;
import dalronex.dao.ProductVectorRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances stay null until their getter first runs; they are volatile so that the
   * unlocked fast-path read in each getter sees a fully built object.
   */
  public volatile DalroNexDao dalroNexDao;

  public volatile DalroNexTempDao dalroNexTempDao;

  public volatile ProductModelDao productModelDao;

  public volatile ProductVectorRecordDao productVectorRecordDao;

  public volatile ProductRecordTempDao productRecordTempDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 5. The first hash passed after the delegate is the same
    // string that createAllTables writes into room_master_table, so the two must always change
    // together. On open, RoomOpenHelper checks the stored hash against these values.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // startTime gets DEFAULT 0, so rows inserted without it hold 0. The "0" default in
        // onValidateSchema mirrors this clause, so changing one without the other makes validation
        // fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PDalroNex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `selfLearn` TEXT, `deleteState` INTEGER NOT NULL, `startTime` INTEGER NOT NULL DEFAULT 0)");
        // Each index created here has a matching TableInfo.Index in onValidateSchema, with the
        // same name and column. An index added or renamed here alone makes the live schema differ
        // from the expected one.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PDalroNex_productId` ON `PDalroNex` (`productId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PDalroNexTemp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, `startTime` INTEGER NOT NULL, `selfLearn` TEXT, `modelCode` TEXT, `modelScore` REAL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PDalroNexTemp_sessionId` ON `PDalroNexTemp` (`sessionId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `modelCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductVectorRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `modelCode` TEXT, `num` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PProductVectorRecord_productId` ON `PProductVectorRecord` (`productId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductRecordTemp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, `startTime` INTEGER NOT NULL, `imagePath` TEXT, `modelResult` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PProductRecordTemp_sessionId` ON `PProductRecordTemp` (`sessionId`)");
        // Room keeps the identity hash in row 42. INSERT OR REPLACE leaves exactly one row with
        // that id, even if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '54758a362a9ab019616034a67b47702b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PDalroNex`");
        _db.execSQL("DROP TABLE IF EXISTS `PDalroNexTemp`");
        _db.execSQL("DROP TABLE IF EXISTS `PProductModel`");
        _db.execSQL("DROP TABLE IF EXISTS `PProductVectorRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `PProductRecordTemp`");
        // The null check guards against no callback list being set. The size is read once before
        // the loop starts.
        if (getDropCallbacks(AppDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getDropCallbackList(AppDatabase_Impl.this).size(); _i < _size; _i++) {
            getDropCallbackItems(AppDatabase_Impl.this).get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (getCreateCallbacks(AppDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getCreateCallbackList(AppDatabase_Impl.this).size(); _i < _size; _i++) {
            getCreateCallbackItems(AppDatabase_Impl.this).get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        setDatabase(AppDatabase_Impl.this,_db);
        initInvalidationTracker(AppDatabase_Impl.this, _db);;
        if (getOpenCallbacksCheck(AppDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getOpenCallbackList(AppDatabase_Impl.this).size(); _i < _size; _i++) {
            getOpenCallbacks(AppDatabase_Impl.this).get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's helper removes FTS sync triggers before any migration steps run. onPostMigrate
        // has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPDalroNex = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, SQL type, notNull, primary-key position (1 for id, 0 for the
        // other columns), default value and origin. id is notNull because it is declared NOT NULL
        // in createAllTables.
        _columnsPDalroNex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNex.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNex.put("selfLearn", new TableInfo.Column("selfLearn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNex.put("deleteState", new TableInfo.Column("deleteState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Example: if a live PDalroNex has startTime with no default, the expected column's
        // default "0" differs from the found null. equals then fails and validation reports
        // PDalroNex.
        _columnsPDalroNex.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPDalroNex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPDalroNex = new HashSet<TableInfo.Index>(1);
        _indicesPDalroNex.add(new TableInfo.Index("index_PDalroNex_productId", false, Arrays.asList("productId")));
        final TableInfo _infoPDalroNex = new TableInfo("PDalroNex", _columnsPDalroNex, _foreignKeysPDalroNex, _indicesPDalroNex);
        final TableInfo _existingPDalroNex = TableInfo.read(_db, "PDalroNex");
        // Later tables are not read once one differs, so the message only ever names the first
        // table that fails.
        if (! _infoPDalroNex.equals(_existingPDalroNex)) {
          return new RoomOpenHelper.ValidationResult(false, "PDalroNex(com.minevo.wmpos.dao.entity.PDalroNex).\n"
                  + " Expected:\n" + _infoPDalroNex + "\n"
                  + " Found:\n" + _existingPDalroNex);
        }
        final HashMap<String, TableInfo.Column> _columnsPDalroNexTemp = new HashMap<String, TableInfo.Column>(6);
        _columnsPDalroNexTemp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNexTemp.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNexTemp.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNexTemp.put("selfLearn", new TableInfo.Column("selfLearn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNexTemp.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPDalroNexTemp.put("modelScore", new TableInfo.Column("modelScore", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPDalroNexTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPDalroNexTemp = new HashSet<TableInfo.Index>(1);
        _indicesPDalroNexTemp.add(new TableInfo.Index("index_PDalroNexTemp_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoPDalroNexTemp = new TableInfo("PDalroNexTemp", _columnsPDalroNexTemp, _foreignKeysPDalroNexTemp, _indicesPDalroNexTemp);
        final TableInfo _existingPDalroNexTemp = TableInfo.read(_db, "PDalroNexTemp");
        if (! _infoPDalroNexTemp.equals(_existingPDalroNexTemp)) {
          return new RoomOpenHelper.ValidationResult(false, "PDalroNexTemp(com.minevo.wmpos.dao.entity.PDalroNexTemp).\n"
                  + " Expected:\n" + _infoPDalroNexTemp + "\n"
                  + " Found:\n" + _existingPDalroNexTemp);
        }
        final HashMap<String, TableInfo.Column> _columnsPProductModel = new HashMap<String, TableInfo.Column>(3);
        _columnsPProductModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductModel.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductModel.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductModel = new HashSet<TableInfo.ForeignKey>(0);
        // PProductModel is created without an index, so its expected index set is empty. An index
        // added for it in createAllTables must also be added here.
        final HashSet<TableInfo.Index> _indicesPProductModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPProductModel = new TableInfo("PProductModel", _columnsPProductModel, _foreignKeysPProductModel, _indicesPProductModel);
        final TableInfo _existingPProductModel = TableInfo.read(_db, "PProductModel");
        if (! _infoPProductModel.equals(_existingPProductModel)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductModel(com.minevo.wmpos.dao.entity.PProductModel).\n"
                  + " Expected:\n" + _infoPProductModel + "\n"
                  + " Found:\n" + _existingPProductModel);
        }
        final HashMap<String, TableInfo.Column> _columnsPProductVectorRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsPProductVectorRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductVectorRecord.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductVectorRecord.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductVectorRecord.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductVectorRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPProductVectorRecord = new HashSet<TableInfo.Index>(1);
        _indicesPProductVectorRecord.add(new TableInfo.Index("index_PProductVectorRecord_productId", false, Arrays.asList("productId")));
        final TableInfo _infoPProductVectorRecord = new TableInfo("PProductVectorRecord", _columnsPProductVectorRecord, _foreignKeysPProductVectorRecord, _indicesPProductVectorRecord);
        final TableInfo _existingPProductVectorRecord = TableInfo.read(_db, "PProductVectorRecord");
        if (! _infoPProductVectorRecord.equals(_existingPProductVectorRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductVectorRecord(com.minevo.wmpos.dao.entity.PProductVectorRecord).\n"
                  + " Expected:\n" + _infoPProductVectorRecord + "\n"
                  + " Found:\n" + _existingPProductVectorRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsPProductRecordTemp = new HashMap<String, TableInfo.Column>(5);
        _columnsPProductRecordTemp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("modelResult", new TableInfo.Column("modelResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductRecordTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPProductRecordTemp = new HashSet<TableInfo.Index>(1);
        _indicesPProductRecordTemp.add(new TableInfo.Index("index_PProductRecordTemp_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoPProductRecordTemp = new TableInfo("PProductRecordTemp", _columnsPProductRecordTemp, _foreignKeysPProductRecordTemp, _indicesPProductRecordTemp);
        final TableInfo _existingPProductRecordTemp = TableInfo.read(_db, "PProductRecordTemp");
        if (! _infoPProductRecordTemp.equals(_existingPProductRecordTemp)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductRecordTemp(com.minevo.wmpos.dao.entity.PProductRecordTemp).\n"
                  + " Expected:\n" + _infoPProductRecordTemp + "\n"
                  + " Found:\n" + _existingPProductRecordTemp);
        }
        // Reached only after all five tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "54758a362a9ab019616034a67b47702b", "d1df66f5cd0db9dd0cbc76b07412a6d9");
    // The SQLite configuration takes the database name from the Room configuration and the
    // callback built above. The configured factory decides which open-helper implementation comes
    // back.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are registered, so invalidation follows only the five table names
    // given. These must match the created tables for observers to be told about writes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PDalroNex","PDalroNexTemp","PProductModel","PProductVectorRecord","PProductRecordTemp");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PDalroNex`");
      _db.execSQL("DELETE FROM `PDalroNexTemp`");
      _db.execSQL("DELETE FROM `PProductModel`");
      _db.execSQL("DELETE FROM `PProductVectorRecord`");
      _db.execSQL("DELETE FROM `PProductRecordTemp`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise the deletes
      // roll back. The cleanup below runs in either case.
      super.endTransaction();
      // A FULL checkpoint copies WAL content into the main file before VACUUM. The returned cursor
      // is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DalroNexDao.class, DalroNexDaoImpl.emptyClassList());
    _typeConvertersMap.put(DalroNexTempDao.class, DalroNexTempDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductModelDao.class, ProductModelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductVectorRecordDao.class, ProductVectorRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductRecordTempDao.class, ProductRecordTempDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DalroNexDao dalroNexDao() {
    if (dalroNexDao != null) {
      return dalroNexDao;
    } else {
      synchronized(this) {
        if(dalroNexDao == null) {
          dalroNexDao = new DalroNexDaoImpl(this);
        }
        return dalroNexDao;
      }
    }
  }

  @Override
  public DalroNexTempDao dalroNexTempDao() {
    if (dalroNexTempDao != null) {
      return dalroNexTempDao;
    } else {
      synchronized(this) {
        if(dalroNexTempDao == null) {
          dalroNexTempDao = new DalroNexTempDaoImpl(this);
        }
        return dalroNexTempDao;
      }
    }
  }

  @Override
  public ProductModelDao productModelDao() {
    if (productModelDao != null) {
      return productModelDao;
    } else {
      synchronized(this) {
        if(productModelDao == null) {
          productModelDao = new ProductModelDaoImpl(this);
        }
        return productModelDao;
      }
    }
  }

  @Override
  public ProductVectorRecordDao productVectorRecordDao() {
    if (productVectorRecordDao != null) {
      return productVectorRecordDao;
    } else {
      synchronized(this) {
        if(productVectorRecordDao == null) {
          productVectorRecordDao = new ProductVectorRecordDaoImpl(this);
        }
        return productVectorRecordDao;
      }
    }
  }

  @Override
  public ProductRecordTempDao productRecordTempDao() {
    if (productRecordTempDao != null) {
      return productRecordTempDao;
    } else {
      synchronized(this) {
        if(productRecordTempDao == null) {
          productRecordTempDao = new ProductRecordTempDaoImpl(this);
        }
        return productRecordTempDao;
      }
    }
  }

  // Static accessors to the protected RoomDatabase state, used by the open-helper delegate
  public static SupportSQLiteDatabase setDatabase(AppDatabase_Impl appDatabase_impl, SupportSQLiteDatabase db) {
    // Called from onOpen on every open, so mDatabase always holds the connection most recently
    // opened by the helper.
    appDatabase_impl.mDatabase = db;
    return db;
  }

  /**
   * Every callback accessor returns the same inherited mCallbacks list. The drop, create and open
   * names only tell which delegate step calls them, so each null check and loop reads one list.
   */
  public static List<RoomDatabase.Callback> getDropCallbacks(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static List<RoomDatabase.Callback> getDropCallbackList(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static List<RoomDatabase.Callback> getDropCallbackItems(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static List<RoomDatabase.Callback> getCreateCallbacks(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static List<RoomDatabase.Callback> getCreateCallbackList(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static List<RoomDatabase.Callback> getCreateCallbackItems(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static void initInvalidationTracker(AppDatabase_Impl appDatabase_impl, SupportSQLiteDatabase db) {
    // Forwards to the inherited internalInitInvalidationTracker. It is called from onOpen once per
    // opened connection.
    appDatabase_impl.internalInitInvalidationTracker(db);
  }

  public static List<RoomDatabase.Callback> getOpenCallbacksCheck(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static List<RoomDatabase.Callback> getOpenCallbackList(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }

  public static List<RoomDatabase.Callback> getOpenCallbacks(AppDatabase_Impl appDatabase_impl) {
    return appDatabase_impl.mCallbacks;
  }
}
