/*
 * Room entity for one row of the devices table; DeviceDao_Impl's SQL uses the column names given
 * here.
 */
package elrilio.avior.persistence;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "devices")
public class DeviceModel
{
	/**
	 * An Id of 0 marks an unsaved device, and insert replaces it with a generated key.
	 */
	@PrimaryKey(autoGenerate = true)
	public int Id;

	@ColumnInfo(name = "shortcut_name")
	public String Name;

	@ColumnInfo(name = "web_id")
	public String WebId;

	@TypeConverters(CommandConverter.class)
	@ColumnInfo(name = "associated_command")
	public CommandModel Command;

	@ColumnInfo(name = "gui_color")
	public int GuiColor;
}
