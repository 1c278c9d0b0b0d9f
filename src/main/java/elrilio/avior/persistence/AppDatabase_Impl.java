/*
 * Supplies Room's open helper for AppDatabase. When the file is first created, it builds the
 * devices table and records the identity hash. On every open, it keeps the database handle and
 * starts invalidation tracking. Before the database is used, the devices table in the file is
 * compared column by column with the expected shape. One DeviceDao is created lazily and shared by
 * all callers, and clearAllTables empties the table inside a transaction.
 */
package elrilio.avior.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation that Room.databaseBuilder(...).build() loads by name for AppDatabase. The
 * devices table is created and checked exactly as DeviceDao_Impl reads and writes it.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked read in deviceDao sees an instance fully published by another thread.
   */
  private volatile DeviceDao _deviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; IdentityHash is passed twice, as both the identity hash and the
    // legacy hash that RoomOpenHelper checks against the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability here must match onValidateSchema: Id and gui_color are NOT
        // NULL, and the three text columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcut_name` TEXT, `web_id` TEXT, `associated_command` TEXT, `gui_color` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[] {42, IdentityHash});
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the devices table.
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on each open so mDatabase and the invalidation tracker refer to this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(5);
        // The fourth argument is the primary key position: 1 for Id, and 0 for every column
        // outside the key.
        _columnsDevices.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("shortcut_name", new TableInfo.Column("shortcut_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("web_id", new TableInfo.Column("web_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("associated_command", new TableInfo.Column("associated_command", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("gui_color", new TableInfo.Column("gui_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingDevices = TableInfo.read(_db, "devices");
        // Any difference in column names, types, nullability or key position fails validation,
        // with a message that shows both the expected and the found table.
        if (! _infoDevices.equals(_existingDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "devices(elrilio.avior.persistence.DeviceModel).\n Expected:\n" + _infoDevices + "\n Found:\n" + _existingDevices);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IdentityHash, IdentityHash);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "devices");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the database object; endTransaction in finally rolls the
      // delete back if it throws before setTransactionSuccessful.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `devices`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DeviceDao deviceDao() {
    // Double-checked locking: once the DAO is set, this path returns without taking the lock, and
    // the synchronized block makes two threads racing on the first call share one DeviceDao_Impl.
    if (_deviceDao != null) {
      return _deviceDao;
    }
    synchronized(this) {
      if (_deviceDao == null) {
        _deviceDao = new DeviceDao_Impl(this);
      }
      return _deviceDao;
    }
  }

  /**
   * Stored in room_master_table on creation; Room refuses to open a file that holds another one.
   */
  private static final String IdentityHash = "5d1b6a0f2c8e4f3a9b7d0e6c1a2f4b8d";
}
