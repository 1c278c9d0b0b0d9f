/*
 * Opens the Room AppDatabase stored in the file avior-db.db; each call builds a new instance over
 * that same file.
 */
package elrilio.avior.persistence;

import android.content.Context;

import androidx.room.Room;

public class AviorDb {

    //--------------------------------------------------------------------------------------------

    private AviorDb() {
    }

    //--------------------------------------------------------------------------------------------

    public static AppDatabase build(final Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, "avior-db.db").build();
    }
}
