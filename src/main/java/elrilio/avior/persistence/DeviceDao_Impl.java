/*
 * Implements DeviceDao on a Room database, mapping DeviceModel objects to rows of the devices
 * table. The constructor builds three statement adapters (insert, delete and update) that bind a
 * model's fields into prepared SQL. The write methods run these adapters inside a transaction. The
 * four queries each acquire a pooled RoomSQLiteQuery, copy the cursor rows into new DeviceModel
 * objects, and release the cursor and statement in finally. Command is stored as a string through
 * CommandConverter in both directions, and Id is the row key for delete, update and getById.
 */
package elrilio.avior.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DeviceDao_Impl implements DeviceDao {
  /**
   * All adapters below are built on this same database, so their statements join the transactions
   * the write methods open on it.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll; it binds each model into a single INSERT statement.
   */
  private final EntityInsertionAdapter<DeviceModel> __insertionAdapterOfDeviceModel;

  /**
   * Deletes by primary key only, so every other field of the passed model is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceModel> __deletionAdapterOfDeviceModel;

  /**
   * Rewrites every column of the row whose Id equals the model's Id.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceModel> __updateAdapterOfDeviceModel;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceModel = new EntityInsertionAdapter<DeviceModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL, so SQLite assigns the next key: a new
        // DeviceModel with Id 0 gets a generated Id, while Id 7 is stored as 7. If a row with Id 7
        // already exists, OR ABORT fails the statement with a constraint error instead of
        // replacing that row.
        return "INSERT OR ABORT INTO `devices` (`Id`,`shortcut_name`,`web_id`,`associated_command`,`gui_color`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceModel value) {
        // Parameter 1 is the Id and parameters 2 to 5 follow the column order in the query;
        // reordering either side puts values in the wrong columns.
        stmt.bindLong(1, value.Id);
        if (value.Name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Name);
        }
        if (value.WebId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.WebId);
        }
        // A null converter result is stored as SQL NULL; the queries below pass the stored value
        // back through CommandConverter.fromString.
        final String _tmp = CommandConverter.toString(value.Command);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The ARGB int is widened to long with its sign kept, so 0xFF000000 binds as -16777216 and
        // getInt later reads back the same int.
        stmt.bindLong(5, value.GuiColor);
      }
    };
    this.__deletionAdapterOfDeviceModel = new EntityDeletionOrUpdateAdapter<DeviceModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `devices` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceModel value) {
        // A model whose Id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.Id);
      }
    };
    this.__updateAdapterOfDeviceModel = new EntityDeletionOrUpdateAdapter<DeviceModel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses the model's own Id, so SET Id writes the same value back and an
        // update cannot move a row to another key.
        return "UPDATE OR ABORT `devices` SET `Id` = ?,`shortcut_name` = ?,`web_id` = ?,`associated_command` = ?,`gui_color` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceModel value) {
        stmt.bindLong(1, value.Id);
        if (value.Name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Name);
        }
        if (value.WebId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.WebId);
        }
        final String _tmp = CommandConverter.toString(value.Command);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.GuiColor);
        // Parameter 6 repeats the Id for the WHERE clause; an Id with no matching row updates
        // nothing.
        stmt.bindLong(6, value.Id);
      }
    };
  }

  @Override
  public long[] insertAll(final DeviceModel... devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id for each input, in input order. If any insert aborts, the exception
      // skips setTransactionSuccessful and endTransaction rolls back the whole batch, so no device
      // from that call is kept.
      final long[] _result = __insertionAdapterOfDeviceModel.insertAndReturnIdsArray(devices);
      // endTransaction in finally commits only if this line has run.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final DeviceModel device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row id is the value getByRowId expects.
      final long _result = __insertionAdapterOfDeviceModel.insertAndReturnId(device);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceModel device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle produces is not passed back to the caller.
      __deletionAdapterOfDeviceModel.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceModel... devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once for each element inside one transaction, so a failure on any element
      // also rolls back the earlier ones; an empty array changes nothing.
      __updateAdapterOfDeviceModel.handleMultiple(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DeviceModel> getAll() {
    final String _sql = "SELECT * FROM devices";
    // Takes a pooled statement with 0 arguments; the release in finally returns it so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column throws here
      // rather than yielding -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_name");
      final int _cursorIndexOfWebId = CursorUtil.getColumnIndexOrThrow(_cursor, "web_id");
      final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_command");
      final int _cursorIndexOfGuiColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gui_color");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<DeviceModel> _result = new ArrayList<DeviceModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceModel _item;
        _item = new DeviceModel();
        _item.Id = _cursor.getInt(_cursorIndexOfId);
        // getString returns null for a NULL column, so a device stored without a name or web id
        // reads back with those fields null.
        _item.Name = _cursor.getString(_cursorIndexOfName);
        _item.WebId = _cursor.getString(_cursorIndexOfWebId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCommand);
        // Decoding mirrors the bind step, so a command survives the round trip only as far as
        // CommandConverter's two methods agree.
        _item.Command = CommandConverter.fromString(_tmp);
        _item.GuiColor = _cursor.getInt(_cursorIndexOfGuiColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup or a conversion
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceModel> getByName(final String deviceName) {
    // A null name binds NULL, which matches no row, so the result is an empty list.
    final String _sql = "SELECT * FROM devices WHERE shortcut_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (deviceName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_name");
      final int _cursorIndexOfWebId = CursorUtil.getColumnIndexOrThrow(_cursor, "web_id");
      final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_command");
      final int _cursorIndexOfGuiColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gui_color");
      final List<DeviceModel> _result = new ArrayList<DeviceModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceModel _item;
        _item = new DeviceModel();
        _item.Id = _cursor.getInt(_cursorIndexOfId);
        _item.Name = _cursor.getString(_cursorIndexOfName);
        _item.WebId = _cursor.getString(_cursorIndexOfWebId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCommand);
        _item.Command = CommandConverter.fromString(_tmp);
        _item.GuiColor = _cursor.getInt(_cursorIndexOfGuiColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DeviceModel getById(final int id) {
    final String _sql = "SELECT * FROM devices WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_name");
      final int _cursorIndexOfWebId = CursorUtil.getColumnIndexOrThrow(_cursor, "web_id");
      final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_command");
      final int _cursorIndexOfGuiColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gui_color");
      final DeviceModel _result;
      // Only the first row is read, and because Id is the primary key there is at most one. When
      // nothing matches, the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new DeviceModel();
        _result.Id = _cursor.getInt(_cursorIndexOfId);
        _result.Name = _cursor.getString(_cursorIndexOfName);
        _result.WebId = _cursor.getString(_cursorIndexOfWebId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCommand);
        _result.Command = CommandConverter.fromString(_tmp);
        _result.GuiColor = _cursor.getInt(_cursorIndexOfGuiColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DeviceModel getByRowId(final long id) {
    // _rowid_ is SQLite's built-in row key; with an integer primary key it equals Id, so the value
    // returned by insert finds the row that was just added.
    final String _sql = "SELECT * FROM devices WHERE _rowid_ = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcut_name");
      final int _cursorIndexOfWebId = CursorUtil.getColumnIndexOrThrow(_cursor, "web_id");
      final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_command");
      final int _cursorIndexOfGuiColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gui_color");
      final DeviceModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DeviceModel();
        _result.Id = _cursor.getInt(_cursorIndexOfId);
        _result.Name = _cursor.getString(_cursorIndexOfName);
        _result.WebId = _cursor.getString(_cursorIndexOfWebId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCommand);
        _result.Command = CommandConverter.fromString(_tmp);
        _result.GuiColor = _cursor.getInt(_cursorIndexOfGuiColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
