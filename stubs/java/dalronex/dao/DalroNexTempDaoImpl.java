// Stands in for the Room-generated implementation of the AI scale SDK's DalroNexTempDao (table PDalroNexTemp).
package dalronex.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PDalroNexTemp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DalroNexTempDaoImpl implements DalroNexTempDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PDalroNexTemp> __insertionAdapter;

  private final EntityInsertionAdapter<PDalroNexTemp> __replaceAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public DalroNexTempDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<PDalroNexTemp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PDalroNexTemp` (`id`,`sessionId`,`startTime`,`selfLearn`,`modelCode`,`modelScore`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PDalroNexTemp value) {
        statement.bindLong(1, value.getId());
        if (value.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSessionId());
        }
        statement.bindLong(3, value.getStartTime());
        if (value.getSelfLearn() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSelfLearn());
        }
        if (value.getModelCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getModelCode());
        }
        if (value.getModelScore() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, value.getModelScore());
        }
      }
    };
    this.__replaceAdapter = new EntityInsertionAdapter<PDalroNexTemp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PDalroNexTemp` (`id`,`sessionId`,`startTime`,`selfLearn`,`modelCode`,`modelScore`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PDalroNexTemp value) {
        statement.bindLong(1, value.getId());
        if (value.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSessionId());
        }
        statement.bindLong(3, value.getStartTime());
        if (value.getSelfLearn() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSelfLearn());
        }
        if (value.getModelCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getModelCode());
        }
        if (value.getModelScore() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, value.getModelScore());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PDalroNexTemp WHERE id = ?";
      }
    };
  }

  @Override
  public void insert(final PDalroNexTemp pDalroNexTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(pDalroNexTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final PDalroNexTemp... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final PDalroNexTemp pDalroNexTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __replaceAdapter.insert(pDalroNexTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final PDalroNexTemp... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __replaceAdapter.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PDalroNexTemp> loadAllById(final long id) {
    final String _sql = "SELECT * FROM PDalroNexTemp WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final int _cursorIndexOfModelScore = CursorUtil.getColumnIndexOrThrow(_cursor, "modelScore");
      final List<PDalroNexTemp> _result = new ArrayList<PDalroNexTemp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PDalroNexTemp _item;
        _item = new PDalroNexTemp();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setSessionId(_cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setSelfLearn(_cursor.isNull(_cursorIndexOfSelfLearn) ? null : _cursor.getString(_cursorIndexOfSelfLearn));
        _item.setModelCode(_cursor.isNull(_cursorIndexOfModelCode) ? null : _cursor.getString(_cursorIndexOfModelCode));
        _item.setModelScore(_cursor.isNull(_cursorIndexOfModelScore) ? null : _cursor.getFloat(_cursorIndexOfModelScore));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public PDalroNexTemp queryDalroNexTempBySessionId(final String sessionId) {
    final String _sql = "SELECT * FROM PDalroNexTemp WHERE sessionId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final int _cursorIndexOfModelScore = CursorUtil.getColumnIndexOrThrow(_cursor, "modelScore");
      final PDalroNexTemp _result;
      if (_cursor.moveToFirst()) {
        _result = new PDalroNexTemp();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setSessionId(_cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setSelfLearn(_cursor.isNull(_cursorIndexOfSelfLearn) ? null : _cursor.getString(_cursorIndexOfSelfLearn));
        _result.setModelCode(_cursor.isNull(_cursorIndexOfModelCode) ? null : _cursor.getString(_cursorIndexOfModelCode));
        _result.setModelScore(_cursor.isNull(_cursorIndexOfModelScore) ? null : _cursor.getFloat(_cursorIndexOfModelScore));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
