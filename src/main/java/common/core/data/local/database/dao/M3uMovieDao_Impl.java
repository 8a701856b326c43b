/*
 * Runs M3uMovieDao's queries on Room's database with positionally bound SQLite statements. Each
 * method binds its arguments, runs the query on the calling thread, copies the rows into objects,
 * and always closes the cursor and releases the pooled statement.
 */
package common.core.data.local.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.selmenix.data.model.MiraVideoModel;

import java.util.ArrayList;
import java.util.List;

public final class M3uMovieDao_Impl implements M3uMovieDao {
  private final RoomDatabase __db;

  public M3uMovieDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<MiraVideoModel> getMovies(final long bundleId, final String groupTitle, final int offset, final int limit) {
    // This string is what runs, so a change to the query in M3uMovieDao has to be made here as
    // well.
    final String _sql = "SELECT * FROM selmenix_m3u_movies WHERE bundle_id = ? AND (? IS NULL OR group_title = ?) ORDER BY id LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    _statement.bindLong(1, bundleId);
    // groupTitle fills marks 2 and 3, the IS NULL test and the equality; a null binds both and
    // selects every group, because group_title = NULL is never true.
    for (int _argIndex = 2; _argIndex <= 3; _argIndex++) {
      if (groupTitle == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, groupTitle);
      }
    }
    // LIMIT comes before OFFSET in the SQL, so limit binds at 4 and offset at 5 even though the
    // parameters arrive the other way round: getMovies(2, null, 24, 24) skips 24 rows and returns
    // up to the next 24.
    _statement.bindLong(4, limit);
    _statement.bindLong(5, offset);
    // Room's check that this blocking read is not called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the result has no column with that name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      // The size is only a starting capacity; the list itself starts empty.
      final List<MiraVideoModel> _result = new ArrayList<MiraVideoModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Only id, name, img and uri are read; every other MiraVideoModel field keeps its default.
        final MiraVideoModel _item = new MiraVideoModel(_cursor.getInt(_cursorIndexOfId));
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.img = _cursor.getString(_cursorIndexOfImg);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on success and on an exception alike, so the cursor is always closed and the
      // statement always goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getGroupTitles(final long bundleId) {
    final String _sql = "SELECT DISTINCT group_title FROM selmenix_m3u_movies WHERE bundle_id = ? AND group_title IS NOT NULL ORDER BY group_title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, bundleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The query selects one column, so index 0 is group_title.
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
