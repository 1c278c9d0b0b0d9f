/*
 * ArrayAdapter that shows each DeviceModel as a device_layout row with a colour border, the device
 * name, a run button and a settings menu. The first time a position is shown, a ViewHolder is
 * created and stored in _holders. The holder binds the row once and forwards clicks to three
 * optional Action listeners kept by the adapter. The settings popup offers to create a link, edit
 * the device or delete it; the adapter never changes the list itself.
 */
package elrilio.avior.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import elrilio.avior.AppLinks;
import elrilio.avior.R;
import elrilio.avior.delegates.Action;
import elrilio.avior.persistence.DeviceModel;

import java.util.List;

@SuppressWarnings("deprecation")
public class DeviceModelAdapter extends ArrayAdapter<DeviceModel>
{
	private final Context _context;
	private final List<DeviceModel> _items;
	/**
	 * Fixed at the list size when the adapter is built, so getView positions must stay below that
	 * length.
	 */
	private final ViewHolder[] _holders;

	public DeviceModelAdapter(Context context, List<DeviceModel> objects) {
		super(context, R.layout.device_layout, objects);
		_holders = new ViewHolder[objects.size()];
		_context = context;
		_items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceModel model = _items.get(position);
		LayoutInflater inflater = LayoutInflater.from(_context);
		// A layout is inflated on every call, but only the first call for a position keeps it.
		// Later calls return the view cached in the holder, and convertView is never used.
		View deviceView = inflater.inflate(R.layout.device_layout, null);

		if(_holders[position] == null)
		{
		    _holders[position] = new ViewHolder(position, deviceView);
        }

		return _holders[position]._deviceView;
	}

	public void setOnDeletingListener(Action<DeviceModel> listener) {
		_deleteDeviceListener = listener;
	}

	public void setOnCommandListener(Action<DeviceModel> listener) {
	    _commandListener = listener;
    }

	public void setOnEditListener(Action<DeviceModel> listener) {
		_editDeviceListener = listener;
	}

	/**
	 * Each listener starts null and is read when the click happens, so a listener set after the
	 * rows are built still takes effect.
	 */
	private Action<DeviceModel> _commandListener = null;

	private Action<DeviceModel> _deleteDeviceListener = null;

	private Action<DeviceModel> _editDeviceListener = null;
	private static final int AddLinkMenuItemId = Menu.FIRST;
	private static final int EditDeviceMenuItemId = Menu.FIRST + 2;
	private static final int DeleteDeviceMenuItemId = Menu.FIRST + 3;

	private class ViewHolder {
		private final int _index;
		private final DeviceModel _device;
		private final View _deviceView;

		private ViewHolder(int index, View deviceView)
		{
			_index = index;
			_deviceView = deviceView;
			// The model is read once here, so later changes to its name or colour do not appear in
			// this row.
			_device = _items.get(index);

			final var borderView = deviceView.findViewById(R.id.colorBorder);
			borderView.setBackgroundColor(_device.GuiColor);

			final var deviceNameTxt = (AppCompatTextView)deviceView.findViewById(R.id.deviceNameTxt);
			deviceNameTxt.setText(_device.Name);

			final var settings = deviceView.findViewById(R.id.settings);
			settings.setOnClickListener(this::OnSettingsClick);

			// This is the adapter-wide field, so it ends up holding the button of the most
			// recently built row.
			_executeCommandButton = deviceView.findViewById(R.id.executeCommand);
			_executeCommandButton.setOnClickListener(this::onExecuteCommand);
		}

		private void OnSettingsClick(View settings) {
			PopupMenu popup = new PopupMenu(_context, settings);
			Menu menu = popup.getMenu();
			// group 1: link actions, group 2: device actions
			final var addLinkItem = menu.add(1, AddLinkMenuItemId, 1, R.string.addLink);
			// Enabled only when AppLinks.isPinSupported returns true; otherwise the item is shown
			// disabled.
			addLinkItem.setEnabled(AppLinks.isPinSupported(_context));
			menu.add(2, EditDeviceMenuItemId, 1, R.string.edit);
			menu.add(2, DeleteDeviceMenuItemId, 1, R.string.remove);
			popup.setOnMenuItemClickListener(this::onMenuItemClick);
			popup.show();
		}

		private boolean onMenuItemClick(MenuItem menuItem) {
			if(menuItem == null)
				return false;

			switch (menuItem.getItemId())
			{
				case AddLinkMenuItemId:
					AppLinks.createLink(_device, _context);
					break;
				case EditDeviceMenuItemId:
					onEditDevice();
					break;
				case DeleteDeviceMenuItemId:
					onDeleteDevice();
					break;
			}

			// Returns true for any non-null item, including an id not matched above.
			return true;
		}

		private void onDeleteDevice() {
			Action<DeviceModel> listener = _deleteDeviceListener;

			if(listener != null)
				listener.call(_device);
		}

		private void onEditDevice() {
			Action<DeviceModel> listener = _editDeviceListener;

			if(listener != null)
				listener.call(_device);
		}

		private void onExecuteCommand(View button) {
		    Action<DeviceModel> listener = _commandListener;

		    if(listener != null)
                listener.call(_device);
        }
	}

	private AppCompatImageButton _executeCommandButton;
}
