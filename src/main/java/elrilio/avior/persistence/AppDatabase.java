/*
 * Room database, schema version 1, storing DeviceModel rows and handing out deviceDao.
 */
package elrilio.avior.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {DeviceModel.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract DeviceDao deviceDao();
}
