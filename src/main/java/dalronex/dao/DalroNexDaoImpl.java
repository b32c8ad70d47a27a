/*
 * Stores, loads, counts and pages PDalroNex rows through Room, mapping each entity field to one
 * column and back. The constructor builds every write helper once, and all calls on the instance
 * share them. Each write asserts no suspending transaction is active, binds its arguments, and
 * runs between beginTransaction and endTransaction. Shared statements go back to their holder in
 * finally so later calls can reuse the compiled SQL. Each read acquires a pooled RoomSQLiteQuery,
 * binds arguments, walks the cursor into new objects, and releases the query in finally.
 */
package dalronex.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PDalroNex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DalroNexDao over a RoomDatabase. Every write runs in its own transaction, so
 * a statement that throws leaves the table as it was. Every read builds new PDalroNex
 * objects from the cursor and closes the cursor before returning. The deleteState column holds a
 * boolean as 0 or 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DalroNexDaoImpl implements DalroNexDao {
  // The Room database that every adapter, shared statement and query in this class runs against;
  // each method opens its own transaction or cursor on it.
  public final RoomDatabase database;

  // Abort-on-conflict insert shared by both insert overloads and insertAndReturnId; a clash on a
  // key or unique column throws instead of writing.
  public final EntityInsertionAdapter<PDalroNex> insertionAdapter;

  // Used only by insertAll; a row whose key already exists is removed and the new values are
  // written in its place.
  public final EntityInsertionAdapter<PDalroNex> replaceAdapter;

  // Deletes by the entity's id alone, for delete and deleteList; the passed entity's other fields
  // play no part in the match.
  public final EntityDeletionOrUpdateAdapter<PDalroNex> deletionAdapter;

  // Backs deleteByDeleteState; its single placeholder takes the flag as 1 or 0.
  public final SharedSQLiteStatement deleteByDeleteStateStatement;

  // Backs deleteById; its single placeholder takes the raw id.
  public final SharedSQLiteStatement deleteByIdStatement;

  // Backs updateDeleteStateByProductId; placeholder 1 is the new flag and placeholder 2 the
  // productId.
  public final SharedSQLiteStatement updateDeleteStateByProductIdStatement;

  // Backs updateDeleteStateWithLimit, which flags a bounded batch chosen by id order.
  public final SharedSQLiteStatement updateDeleteStateWithLimitStatement;

  // Backs deleteAll; it has no placeholders, so nothing is bound before it runs.
  public final SharedSQLiteStatement deleteAllStatement;

  // Backs deleteBySelfLearn; its single placeholder takes the selfLearn string or NULL.
  public final SharedSQLiteStatement deleteBySelfLearnStatement;

  // No SQL runs here. Each anonymous class only supplies statement text and, for the adapters, how
  // an entity fills the placeholders in column order id, productId, selfLearn, deleteState,
  // startTime.
  public DalroNexDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PDalroNex>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, while any other id, e.g. 7, is written as 7. OR
        // ABORT makes a clash throw and undoes only this statement.
        return "INSERT OR ABORT INTO `PDalroNex` (`id`,`productId`,`selfLearn`,`deleteState`,`startTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PDalroNex value) {
        // Binding order must match the column list in createQuery: placeholder 1 is id, 2
        // productId, 3 selfLearn, 4 deleteState, 5 startTime.
        statement.bindLong(1, value.getId());
        // bindString does not accept null, so null fields are bound as SQL NULL instead.
        if (value.getProductId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProductId());
        }
        if (value.getSelfLearn() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getSelfLearn());
        }
        final int _tmp;
        // true is stored as 1 and false as 0, matching the != 0 test the read methods apply when
        // rebuilding the flag.
        _tmp = value.isDeleteState() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, value.getStartTime());
      }
    };
    this.replaceAdapter = new EntityInsertionAdapter<PDalroNex>(__db) {
      @Override
      public String createQuery() {
        // Same binding as the insertion adapter; only the conflict rule differs, so an entity
        // whose id already exists overwrites that row.
        return "INSERT OR REPLACE INTO `PDalroNex` (`id`,`productId`,`selfLearn`,`deleteState`,`startTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PDalroNex value) {
        statement.bindLong(1, value.getId());
        if (value.getProductId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProductId());
        }
        if (value.getSelfLearn() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getSelfLearn());
        }
        final int _tmp;
        _tmp = value.isDeleteState() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, value.getStartTime());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PDalroNex>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so deleting an entity removes whichever row holds its id, whatever
        // its other fields say.
        return "DELETE FROM `PDalroNex` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PDalroNex value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.deleteByDeleteStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PDalroNex WHERE deleteState = ?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PDalroNex WHERE id =?";
        return _query;
      }
    };
    this.updateDeleteStateByProductIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PDalroNex SET deleteState = ? WHERE productId = ?";
        return _query;
      }
    };
    this.updateDeleteStateWithLimitStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIMIT 0, ? means offset 0 with a row count from the third argument, so the subquery
        // picks the lowest ids whose deleteState equals the second argument.
        final String _query = "UPDATE PDalroNex SET deleteState = ? WHERE id IN (SELECT id From PDalroNex WHERE deleteState = ? ORDER BY id ASC LIMIT 0, ?)";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PDalroNex";
        return _query;
      }
    };
    this.deleteBySelfLearnStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PDalroNex WHERE selfLearn = ?";
        return _query;
      }
    };
  }

  // setTransactionSuccessful is reached only after the insert returns, so if the insert throws it
  // is skipped and endTransaction rolls the row back.
  @Override
  public void insert(final PDalroNex dalroNex) {
    // Room's check, repeated before database work in every method here, that no suspending
    // transaction is running on this thread.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(dalroNex);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns the row id SQLite reports for the new row.
  @Override
  public long insertAndReturnId(final PDalroNex dalroNex) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The id is captured before setTransactionSuccessful and returned only after endTransaction
      // in finally commits it.
      long _result = insertionAdapter.insertAndReturnId(dalroNex);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // All entities in the array go in one transaction, so if any one aborts, none of the array's
  // rows remain; an empty array commits nothing.
  @Override
  public void insert(final PDalroNex... dalroNex) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(dalroNex);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Unlike the insert overloads, this uses the replace adapter, so existing ids are overwritten
  // instead of aborting. The whole list commits or rolls back together.
  @Override
  public void insertAll(final List<PDalroNex> dalroNex) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      replaceAdapter.insert(dalroNex);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Deletes the row whose id equals the entity's id; the affected-row count that handle returns is
  // dropped.
  @Override
  public void delete(final PDalroNex dalroNex) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(dalroNex);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Runs one delete per entity inside a single transaction, so a failure partway leaves every row
  // in place.
  @Override
  public void deleteList(final List<PDalroNex> dalroNex) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handleMultiple(dalroNex);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Removes every row whose deleteState matches the flag, e.g. true deletes all rows holding 1.
  @Override
  public void deleteByDeleteState(final boolean deleteState) {
    database.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and released in finally after it
    // ends, so it returns to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteByDeleteStateStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = deleteState ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByDeleteStateStatement.release(_stmt);
    }
  }

  // Deletes rows with this id; an id with no row changes nothing and raises no error.
  @Override
  public void deleteById(final long id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  // Sets deleteState on every row with the given productId. A null productId binds NULL, and since
  // = NULL is never true in SQL, no row changes.
  @Override
  public void updateDeleteStateByProductId(final String productId, final boolean deleteState) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateDeleteStateByProductIdStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = deleteState ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateDeleteStateByProductIdStatement.release(_stmt);
    }
  }

  // Of rows whose deleteState equals findState, the limitNum rows with the smallest ids are set to
  // deleteState. Example: findState false, deleteState true, limitNum 3, with rows 4, 9, 12 and 15
  // at 0, sets rows 4, 9 and 12 to 1 and leaves row 15. A negative limitNum lifts the cap in
  // SQLite, so every match changes.
  @Override
  public void updateDeleteStateWithLimit(final boolean deleteState, final boolean findState,
      final int limitNum) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateDeleteStateWithLimitStatement.acquire();
    // Placeholders are bound in query order: the new state, the state to find, then the limit.
    int _argIndex = 1;
    final int _tmp;
    _tmp = deleteState ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = findState ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, limitNum);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateDeleteStateWithLimitStatement.release(_stmt);
    }
  }

  // Empties the table in one statement. An empty table commits without error.
  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  // Deletes rows whose selfLearn equals the argument; a null argument binds NULL, which matches no
  // row.
  @Override
  public void deleteBySelfLearn(final String selfLearn) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteBySelfLearnStatement.acquire();
    int _argIndex = 1;
    if (selfLearn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selfLearn);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteBySelfLearnStatement.release(_stmt);
    }
  }

  // Returns every row in the order SQLite yields, since the query has no ORDER BY. An empty table
  // gives an empty list, not null.
  @Override
  public List<PDalroNex> loadAll() {
    final String _sql = "SELECT * FROM PDalroNex";
    // The second argument is the placeholder count, 0 here; release in finally returns the query
    // object to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // Runs outside any transaction; false skips copying the cursor into memory and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfDeleteState = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteState");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      // getCount only sizes the list's starting capacity; the loop below decides its contents.
      final List<PDalroNex> _result = new ArrayList<PDalroNex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDalroNex dalroNex;
        dalroNex = new PDalroNex();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        dalroNex.setId(_tmpId);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        dalroNex.setProductId(_tmpProductId);
        final String _tmpSelfLearn;
        if (_cursor.isNull(_cursorIndexOfSelfLearn)) {
          _tmpSelfLearn = null;
        } else {
          _tmpSelfLearn = _cursor.getString(_cursorIndexOfSelfLearn);
        }
        dalroNex.setSelfLearn(_tmpSelfLearn);
        final boolean _tmpDeleteState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleteState);
        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives false.
        _tmpDeleteState = _tmp != 0;
        dalroNex.setDeleteState(_tmpDeleteState);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        dalroNex.setStartTime(_tmpStartTime);
        _result.add(dalroNex);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row with this id, or null when there is none.
  @Override
  public PDalroNex loadById(final long id) {
    final String _sql = "SELECT * FROM PDalroNex where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfDeleteState = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteState");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final PDalroNex _result;
      // moveToFirst is false on an empty result, which selects the null branch.
      if(_cursor.moveToFirst()) {
        _result = new PDalroNex();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        _result.setProductId(_tmpProductId);
        final String _tmpSelfLearn;
        if (_cursor.isNull(_cursorIndexOfSelfLearn)) {
          _tmpSelfLearn = null;
        } else {
          _tmpSelfLearn = _cursor.getString(_cursorIndexOfSelfLearn);
        }
        _result.setSelfLearn(_tmpSelfLearn);
        final boolean _tmpDeleteState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleteState);
        _tmpDeleteState = _tmp != 0;
        _result.setDeleteState(_tmpDeleteState);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the IN clause with one placeholder per list element, e.g. ids [3, 8, 11] give in
  // (?,?,?) and bind 3, 8 and 11 at positions 1 to 3. Rows come back in SQLite's order, not the
  // list's, and ids with no row are simply absent.
  @Override
  public List<PDalroNex> loadByIds(final List<Long> id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM PDalroNex where id in (");
    final int _inputSize = id.size();
    // For an empty list no marks are written, giving in () with zero arguments, which SQLite
    // accepts and which matches no row, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : id) {
      // A null element binds NULL, which an IN test never matches, so it adds no row but still
      // uses up its position.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfDeleteState = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteState");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final List<PDalroNex> _result = new ArrayList<PDalroNex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDalroNex dalroNex;
        dalroNex = new PDalroNex();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        dalroNex.setId(_tmpId);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        dalroNex.setProductId(_tmpProductId);
        final String _tmpSelfLearn;
        if (_cursor.isNull(_cursorIndexOfSelfLearn)) {
          _tmpSelfLearn = null;
        } else {
          _tmpSelfLearn = _cursor.getString(_cursorIndexOfSelfLearn);
        }
        dalroNex.setSelfLearn(_tmpSelfLearn);
        final boolean _tmpDeleteState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleteState);
        _tmpDeleteState = _tmp != 0;
        dalroNex.setDeleteState(_tmpDeleteState);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        dalroNex.setStartTime(_tmpStartTime);
        _result.add(dalroNex);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count(*) without GROUP BY yields one row even for an empty table, so an empty table returns 0
  // read from column 0.
  @Override
  public int count2() {
    final String _sql = "SELECT count(*) FROM PDalroNex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit rows sorted by id after skipping offset of them; e.g. limit 20 and offset
  // 40 give the 41st to 60th rows by id. An offset past the end gives an empty list.
  @Override
  public List<PDalroNex> loadPage(final int limit, final int offset) {
    final String _sql = "SELECT * FROM PDalroNex ORDER BY id ASC  LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfDeleteState = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteState");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final List<PDalroNex> _result = new ArrayList<PDalroNex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDalroNex dalroNex;
        dalroNex = new PDalroNex();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        dalroNex.setId(_tmpId);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        dalroNex.setProductId(_tmpProductId);
        final String _tmpSelfLearn;
        if (_cursor.isNull(_cursorIndexOfSelfLearn)) {
          _tmpSelfLearn = null;
        } else {
          _tmpSelfLearn = _cursor.getString(_cursorIndexOfSelfLearn);
        }
        dalroNex.setSelfLearn(_tmpSelfLearn);
        final boolean _tmpDeleteState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleteState);
        _tmpDeleteState = _tmp != 0;
        dalroNex.setDeleteState(_tmpDeleteState);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        dalroNex.setStartTime(_tmpStartTime);
        _result.add(dalroNex);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same paging as loadPage, but only over rows whose deleteState equals the flag. The explicit
  // column list yields the same five columns the by-name lookups below need.
  @Override
  public List<PDalroNex> loadByDeleteStatePage(final boolean deleteState, final int limit,
      final int offset) {
    final String _sql = "SELECT id,productId,selfLearn,deleteState,startTime FROM PDalroNex WHERE deleteState = ? ORDER BY id ASC  LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bound in query order: the flag as 1 or 0, then limit, then offset.
    int _argIndex = 1;
    final int _tmp;
    _tmp = deleteState ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfDeleteState = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteState");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final List<PDalroNex> _result = new ArrayList<PDalroNex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDalroNex dalroNex;
        dalroNex = new PDalroNex();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        dalroNex.setId(_tmpId);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        dalroNex.setProductId(_tmpProductId);
        final String _tmpSelfLearn;
        if (_cursor.isNull(_cursorIndexOfSelfLearn)) {
          _tmpSelfLearn = null;
        } else {
          _tmpSelfLearn = _cursor.getString(_cursorIndexOfSelfLearn);
        }
        dalroNex.setSelfLearn(_tmpSelfLearn);
        final boolean _tmpDeleteState;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteState);
        _tmpDeleteState = _tmp_1 != 0;
        dalroNex.setDeleteState(_tmpDeleteState);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        dalroNex.setStartTime(_tmpStartTime);
        _result.add(dalroNex);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Collects the ids of rows with the given flag, converted to 1 or 0 first, in no guaranteed
  // order. Column 0 is the only selected column.
  @Override
  public List<Long> idsByDeleteState(final boolean deletaState) {
    final String _sql = "SELECT id FROM PDalroNex WHERE deleteState = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = deletaState ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // A NULL id would come back as a null element, so callers unboxing these values must allow
      // for it.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to num ids from the smallest upward. LIMIT 0, ? means offset 0 and count num, so
  // num 5 over ids 2, 3, 7, 9, 10 and 14 gives [2, 3, 7, 9, 10].
  @Override
  public List<Long> loadFirstIds(final int num) {
    final String _sql = "SELECT id FROM PDalroNex ORDER BY id ASC LIMIT 0, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, num);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows with this productId. A null argument binds NULL, and productId = NULL matches
  // nothing, so the result is then 0.
  @Override
  public int countByProductId(final String productId) {
    final String _sql = "SELECT count(*) FROM PDalroNex WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows by flag, e.g. true counts rows whose deleteState is 1. count(*) always returns one
  // row, so no match gives 0.
  @Override
  public int countByDeleteState(final boolean deleteState) {
    final String _sql = "SELECT count(*) FROM PDalroNex WHERE deleteState = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = deleteState ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row at a zero-based position in id order, e.g. position 0 is the smallest id and
  // position 2 the third. A position at or past the row count returns null.
  @Override
  public PDalroNex getDalroNexByOffset(final int position) {
    final String _sql = "SELECT * FROM PDalroNex ORDER BY id ASC  LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfDeleteState = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteState");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final PDalroNex _result;
      if(_cursor.moveToFirst()) {
        _result = new PDalroNex();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        _result.setProductId(_tmpProductId);
        final String _tmpSelfLearn;
        if (_cursor.isNull(_cursorIndexOfSelfLearn)) {
          _tmpSelfLearn = null;
        } else {
          _tmpSelfLearn = _cursor.getString(_cursorIndexOfSelfLearn);
        }
        _result.setSelfLearn(_tmpSelfLearn);
        final boolean _tmpDeleteState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleteState);
        _tmpDeleteState = _tmp != 0;
        _result.setDeleteState(_tmpDeleteState);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns each productId once, in no guaranteed order. Rows with a NULL productId collapse into
  // a single null element, since DISTINCT treats NULLs as equal.
  @Override
  public List<String> loadDistinctProductIds() {
    final String _sql = "SELECT distinct productId FROM PDalroNex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the immutable empty list from Collections, so adding to it throws
  // UnsupportedOperationException.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
