/*
 * Room data access for the devices table: it reads every row, one row by id or by SQLite rowid,
 * and a list by name, and it inserts, updates and deletes rows. The single-row queries return null
 * when nothing matches.
 */
package elrilio.avior.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DeviceDao {

    @Query("select * from devices")
    List<DeviceModel> getAll();

    @Query("select * from devices where id = :id")
    DeviceModel getById(final int id);

    @Query("select * from devices where name = :name")
    List<DeviceModel> getByName(final String name);

    @Query("select * from devices where rowid = :rowId")
    DeviceModel getByRowId(final long rowId);

    @Insert
    long insert(final DeviceModel device);

    @Insert
    long[] insertAll(final DeviceModel... devices);

    @Update
    void update(final DeviceModel... device);

    @Delete
    void delete(final DeviceModel device);
}
