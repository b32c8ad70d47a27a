// Stands in for the Room-generated implementation of the AI scale SDK's ProductVectorRecordDao (table PProductVectorRecord).
package dalronex.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PProductVectorRecord;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductVectorRecordDaoImpl implements ProductVectorRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PProductVectorRecord> __replaceAdapter;

  public ProductVectorRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__replaceAdapter = new EntityInsertionAdapter<PProductVectorRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PProductVectorRecord` (`id`,`productId`,`modelCode`,`num`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PProductVectorRecord value) {
        statement.bindLong(1, value.getId());
        if (value.getProductId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProductId());
        }
        if (value.getModelCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getModelCode());
        }
        statement.bindLong(4, value.getNum());
      }
    };
  }

  @Override
  public void replace(final PProductVectorRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __replaceAdapter.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PProductVectorRecord query(final String productId, final String modelCode) {
    final String _sql = "SELECT * FROM PProductVectorRecord WHERE productId = ? AND modelCode = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (productId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, productId);
    }
    if (modelCode == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, modelCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
      final PProductVectorRecord _result;
      if (_cursor.moveToFirst()) {
        _result = new PProductVectorRecord();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setProductId(_cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId));
        _result.setModelCode(_cursor.isNull(_cursorIndexOfModelCode) ? null : _cursor.getString(_cursorIndexOfModelCode));
        _result.setNum(_cursor.getInt(_cursorIndexOfNum));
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
