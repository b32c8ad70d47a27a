// Stands in for the Room-generated implementation of the AI scale SDK's ProductRecordTempDao (table PProductRecordTemp).
package dalronex.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PProductRecordTemp;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductRecordTempDaoImpl implements ProductRecordTempDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PProductRecordTemp> __insertionAdapter;

  public ProductRecordTempDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<PProductRecordTemp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PProductRecordTemp` (`id`,`sessionId`,`startTime`,`imagePath`,`modelResult`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PProductRecordTemp value) {
        statement.bindLong(1, value.getId());
        if (value.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSessionId());
        }
        statement.bindLong(3, value.getStartTime());
        if (value.getImagePath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getImagePath());
        }
        if (value.getModelResult() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getModelResult());
        }
      }
    };
  }

  @Override
  public void insert(final PProductRecordTemp record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PProductRecordTemp queryRecordBySessionId(final String sessionId) {
    final String _sql = "SELECT * FROM PProductRecordTemp WHERE sessionId = ? ORDER BY id DESC LIMIT 1";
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
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfModelResult = CursorUtil.getColumnIndexOrThrow(_cursor, "modelResult");
      final PProductRecordTemp _result;
      if (_cursor.moveToFirst()) {
        _result = new PProductRecordTemp();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setSessionId(_cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setImagePath(_cursor.isNull(_cursorIndexOfImagePath) ? null : _cursor.getString(_cursorIndexOfImagePath));
        _result.setModelResult(_cursor.isNull(_cursorIndexOfModelResult) ? null : _cursor.getString(_cursorIndexOfModelResult));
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
