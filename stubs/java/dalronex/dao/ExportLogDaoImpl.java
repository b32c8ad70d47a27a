// Stands in for the Room-generated implementation of the AI scale SDK's ExportLogDao (table EExportProductModel).
package dalronex.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.EExportProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExportLogDaoImpl implements ExportLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EExportProductModel> __insertionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExportLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<EExportProductModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `EExportProductModel` (`id`,`productId`,`modelCode`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EExportProductModel value) {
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
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM EExportProductModel";
      }
    };
  }

  @Override
  public void insertAll(final List<EExportProductModel> list) {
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
  public List<EExportProductModel> loadAll() {
    final String _sql = "SELECT * FROM EExportProductModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final List<EExportProductModel> _result = new ArrayList<EExportProductModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EExportProductModel _item;
        _item = new EExportProductModel();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setProductId(_cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId));
        _item.setModelCode(_cursor.isNull(_cursorIndexOfModelCode) ? null : _cursor.getString(_cursorIndexOfModelCode));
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
