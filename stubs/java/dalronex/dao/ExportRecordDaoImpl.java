// Stands in for the Room-generated implementation of the AI scale SDK's ExportRecordDao (table EExportDalroNex).
package dalronex.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.EExportDalroNex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExportRecordDaoImpl implements ExportRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EExportDalroNex> __insertionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExportRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<EExportDalroNex>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `EExportDalroNex` (`id`,`productId`,`selfLearn`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EExportDalroNex value) {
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
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM EExportDalroNex";
      }
    };
  }

  @Override
  public void insertAll(final List<EExportDalroNex> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EExportDalroNex> loadPage(final int limit, final int offset) {
    final String _sql = "SELECT * FROM EExportDalroNex ORDER BY id ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSelfLearn = CursorUtil.getColumnIndexOrThrow(_cursor, "selfLearn");
      final List<EExportDalroNex> _result = new ArrayList<EExportDalroNex>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EExportDalroNex _item;
        _item = new EExportDalroNex();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setProductId(_cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId));
        _item.setSelfLearn(_cursor.isNull(_cursorIndexOfSelfLearn) ? null : _cursor.getString(_cursorIndexOfSelfLearn));
        _result.add(_item);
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
