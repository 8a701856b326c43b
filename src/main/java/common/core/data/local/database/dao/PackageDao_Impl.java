/*
 * Runs PackageDao's query directly: it binds no arguments, turns each row into a
 * SelmenixIPTVPackageModel, and frees the cursor and the pooled statement in finally even when
 * reading fails.
 */
package common.core.data.local.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.selmenix.data.model.SelmenixIPTVPackageModel;

import java.util.ArrayList;
import java.util.List;

public final class PackageDao_Impl implements PackageDao {
  private final RoomDatabase __db;

  public PackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<SelmenixIPTVPackageModel> getAll() {
    final String _sql = "SELECT id, name FROM selmenix_packages ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SelmenixIPTVPackageModel> _result = new ArrayList<SelmenixIPTVPackageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Column 0 is id and column 1 is name, in SELECT order; a null name stays null.
        _result.add(new SelmenixIPTVPackageModel(_cursor.getLong(0), _cursor.getString(1)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
