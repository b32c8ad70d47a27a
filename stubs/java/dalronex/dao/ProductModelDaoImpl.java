// Stands in for the Room-generated implementation of the AI scale SDK's ProductModelDao (table PProductModel).
package dalronex.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductModelDaoImpl implements ProductModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PProductModel> __insertionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProductId;

  public ProductModelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<PProductModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PProductModel` (`id`,`productId`,`modelCode`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PProductModel value) {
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
    this.__preparedStmtOfDeleteByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PProductModel WHERE productId = ?";
      }
    };
  }

  @Override
  public void insert(final PProductModel productModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(productModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PProductModel> loadAll() {
    final String _sql = "SELECT * FROM PProductModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final List<PProductModel> _result = new ArrayList<PProductModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PProductModel _item;
        _item = new PProductModel();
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

  @Override
  public List<PProductModel> loadByProductId(final String productId) {
    final String _sql = "SELECT * FROM PProductModel WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (productId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, productId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final List<PProductModel> _result = new ArrayList<PProductModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PProductModel _item;
        _item = new PProductModel();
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

  @Override
  public List<PProductModel> loadByModelCode(final String modelCode) {
    final String _sql = "SELECT * FROM PProductModel WHERE modelCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (modelCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, modelCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final List<PProductModel> _result = new ArrayList<PProductModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PProductModel _item;
        _item = new PProductModel();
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

  @Override
  public void deleteByProductId(final String productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductId.acquire();
    if (productId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProductId.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
