/*
 * Runs the screen for creating a device or editing an existing one. It reads a device id from the
 * launching intent and fills a name field, a web id field, a command drop-down and a color
 * drop-down. When editing, the device is loaded on a background task started in onCreate and shown
 * once the window is attached. Save writes an edited device on a background task; for a new device
 * it inserts it and asks whether to also create a link. Either way the screen closes only after
 * the database work ends, and _selectedCommand and _selectedColor are set by the drop-down
 * handlers before each recheck of the Save button.
 */
package elrilio.avior;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import elrilio.avior.async.TaskFactory;
import elrilio.avior.dialogs.SimpleTextInputDialog;
import elrilio.avior.persistence.CommandModel;
import elrilio.avior.persistence.DeviceModel;
import elrilio.avior.view.ColorAdapter;
import elrilio.avior.view.ColorViewModel;
import elrilio.avior.view.CommandAdapter;
import elrilio.avior.view.CommandViewModel;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class EditDeviceActivity extends LocaleAwareAppCompactActivity {

    private TextInputLayout _deviceNameTxt;
    private TextInputLayout _webIdTxt;
    private MaterialAutoCompleteTextView _colorAutoCompleteDropDown;
    private MaterialAutoCompleteTextView _commandAutoCompleteTxt;
    private TextInputLayout _customCommandTxt;
    private MaterialButton _saveButton;
    private MaterialButton _cancelButton;
    /**
     * One watcher instance is shared by the name and web id fields, so an edit in either reruns
     * the Save check.
     */
    private final CustomCommandTextWatcher _notEmptyTextWatcher = new CustomCommandTextWatcher();
    private ColorAdapter _colorsAdapter;
    private ColorViewModel _selectedColor;
    private CommandModel _selectedCommand;

    /**
     * The whole text must be one to six characters, each a digit or lowercase letter: "ab12"
     * passes, "AB12" and "abcdefg" fail.
     */
    private final String _webidPattern = "[0-9a-z]{1,6}";
    /**
     * Set only in edit mode; onAttachedToWindow hangs the display callback on it.
     */
    private Task<DeviceModel> _loadingDeviceTask;

    /**
     * -1 marks a new device; any other value is the database id to load and update.
     */
    private int _editingDeviceId = -1;
    /**
     * Filled when the load completes; an edit save writes the form values into this same loaded
     * object before updating it.
     */
    private DeviceModel _editingDevice = null;
    private CommandAdapter _commandsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields -1, which selects the new-device path throughout.
        _editingDeviceId = getIntent().getIntExtra("editDeviceId", -1);

        setContentView(R.layout.activity_edit_device);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (_editingDeviceId < 0)
            getSupportActionBar().setTitle(R.string.new_device);
        else
            getSupportActionBar().setTitle(R.string.edit_device);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        _deviceNameTxt = findViewById(R.id.deviceNameTxtLayout);
        _webIdTxt = findViewById(R.id.webIdTxtLayout);
        _commandAutoCompleteTxt = findViewById(R.id.commandDropDownTxt);
        _customCommandTxt = findViewById(R.id.customCommandTextLayout);

        _cancelButton = findViewById(R.id.cancel_button);
        _cancelButton.setOnClickListener(this::onCancelListener);

        _saveButton = findViewById(R.id.ok_button);
        _saveButton.setText(R.string.save);
        // Starts disabled; only CheckAndEnableSaveButton turns it on.
        _saveButton.setEnabled(false);
        _saveButton.setOnClickListener(this::onSaveListener);

        _deviceNameTxt.getEditText().addTextChangedListener(_notEmptyTextWatcher);
        _deviceNameTxt.setEndIconOnClickListener(this::showDeviceNameHelp);
        _webIdTxt.getEditText().addTextChangedListener(_notEmptyTextWatcher);
        _webIdTxt.setEndIconOnClickListener(this::showWebidNameHelp);

        // Rows follow the order of CommandModel.DeviceCommands, with localized names, and one
        // custom row with an empty command string is appended last; picking that row opens a text
        // dialog instead of selecting directly.
        ArrayList<CommandViewModel> commandItems = new ArrayList<>();
        for (int i =0; i < CommandModel.DeviceCommands.size();i++) {
            var cmd = CommandModel.DeviceCommands.get(i);
            commandItems.add(new CommandViewModel(cmd, CommandModel.GetNameForCommand(cmd, this)));
        }
        commandItems.add(new CommandViewModel(CommandModel.createCustomCommand(""), getString(R.string.command_custom)));
        _commandsAdapter = new CommandAdapter(this, R.layout.list_item, commandItems);
        _commandAutoCompleteTxt.setAdapter(_commandsAdapter);
        _commandAutoCompleteTxt.setOnItemClickListener(this::onCommandDropDownClick);
        // A long press shows the command help, during which this field is disabled.
        _commandAutoCompleteTxt.setLongClickable(true);
        _commandAutoCompleteTxt.setOnLongClickListener(this::showCommandHelp);

        SetupColorDropDown();

        if (_editingDeviceId != -1) {
            // The load runs off the UI thread; its result is consumed by the listener added in
            // onAttachedToWindow.
            _loadingDeviceTask = TaskFactory.run( this::loadEditingDeviceAsync);
        }
    }

    /**
     * A non-null field is disabled while the dialog is open. The OK button, back or a tap outside
     * enables it again.
     */
    private void showHelp(String title, String helpText, MaterialAutoCompleteTextView reEnableTextView) {
        if (reEnableTextView != null)
            reEnableTextView.setEnabled(false);
        var dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(helpText);

        dialog.setPositiveButton(getString(R.string.ok), (alertDialogDialogInterface, i) -> {
            if (reEnableTextView != null)
                reEnableTextView.setEnabled(true);
            alertDialogDialogInterface.dismiss();
        });
        dialog.setOnCancelListener(alertDialogDialogInterface -> {
            if (reEnableTextView != null)
                reEnableTextView.setEnabled(true);
        });
        dialog.show();
    }

    private boolean showCommandHelp(View view) {
        showHelp(getString(R.string.command), getString(R.string.command_help), _commandAutoCompleteTxt);
        // Returning true marks the long click as consumed.
        return true;
    }
    private boolean showColorHelp(View view) {
        showHelp(getString(R.string.color), getString(R.string.color_help), _colorAutoCompleteDropDown);
        return true;
    }

    private void showWebidNameHelp(View view) {
        showHelp(getString(R.string.webid_avior), getString(R.string.webid_avior_help), null);
    }

    private void showDeviceNameHelp(View view) {
        showHelp(getString(R.string.shortcut_name), getString(R.string.shortcut_name_help), null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_loadingDeviceTask != null)
            _loadingDeviceTask.addOnSuccessListener(this, this::displayEditingDevice);
    }

    private void onCancelListener(View view) {
        finish();
    }

    /**
     * Setting the name and web id text fires the shared watcher, which reruns the Save check. The
     * color is matched by exact ARGB value against the fixed list; a stored color not in the list
     * leaves the drop-down and _selectedColor unset, so Save stays disabled until a color is
     * picked.
     */
    private void displayEditingDevice(DeviceModel deviceToEdit) {
        _editingDevice = deviceToEdit;
        _deviceNameTxt.getEditText().setText(deviceToEdit.Name);
        _webIdTxt.getEditText().setText(deviceToEdit.WebId);
        displayEditingCommand(deviceToEdit);

        int selectedColorIndex = -1;

        // The loop condition stops at the first match.
        for (int i = 0; i < _colorsAdapter.getCount() && selectedColorIndex < 0; i++) {
            var colorRow = _colorsAdapter.getItem(i);
            if (colorRow.getArgbColor() == deviceToEdit.GuiColor)
                selectedColorIndex = i;
        }

        if (selectedColorIndex >= 0) {
            Utilities.selectDropDown(_colorAutoCompleteDropDown, selectedColorIndex);
            _selectedColor = _colorsAdapter.getItem(selectedColorIndex);
        }
    }

    /**
     * The stored command is matched by id against the adapter rows, first match wins.
     * _selectedCommand takes the stored model rather than the row's, so a custom command keeps its
     * text, which is then shown in the custom field.
     */
    private void displayEditingCommand(DeviceModel deviceToEdit) {
        var editingCommandId = deviceToEdit.Command.getId();
        int selectedCommandIndex = -1;

        for (int i = 0; i < _commandsAdapter.getCount() && selectedCommandIndex < 0; i++) {
            var row = _commandsAdapter.getItem(i);
            if (row.getCommand().getId().equals(editingCommandId))
                selectedCommandIndex = i;
        }

        if (selectedCommandIndex >= 0) {
            Utilities.selectDropDown(_commandAutoCompleteTxt, selectedCommandIndex);
            _selectedCommand = deviceToEdit.Command;
            if (_selectedCommand.isCustomCommand()) {
                _customCommandTxt.getEditText().setText(_selectedCommand.getCommand());
                _customCommandTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on a background task and returns the row for _editingDeviceId.
     */
    private DeviceModel loadEditingDeviceAsync() {
        var db = AviorApplication.getDatabase(this);
        return db.deviceDao().getById(_editingDeviceId);
    }

    private DeviceModel addNewDeviceAsync(Object deviceToSave) {
        var db = AviorApplication.getDatabase(this);
        // The insert's row id is used to read the device back, so the result is the row as stored
        // rather than the in-memory object.
        long generatedId = db.deviceDao().insert((DeviceModel) deviceToSave);
        return db.deviceDao().getByRowId(generatedId);
    }

    /**
     * Serves as the final continuation of both save paths and finishes whether or not the task
     * succeeded.
     */
    private Void closeAfterSave(Task<DeviceModel> completed) {
        finish();
        return null;
    }

    /**
     * Save is enabled only when the web id matches the pattern, the name is between one character
     * and the max_device_name_length resource, and both a command and a color are chosen. The web
     * id error is set or cleared on every call, so an invalid web id shows its message while the
     * name is typed. For example, name "Lamp" with web id "a1" and both picks enables Save; an
     * empty web id shows the error and disables it.
     */
    private void CheckAndEnableSaveButton() {
        boolean isEnabled = Pattern.matches(_webidPattern, _webIdTxt.getEditText().getText().toString());
        if (isEnabled)
            _webIdTxt.setError(null);
        else
            _webIdTxt.setError(getString(R.string.invalid_webid));

        int maxDeviceNameLength = getResources().getInteger(R.integer.max_device_name_length);
        // The &= keeps any earlier false.
        isEnabled &= _deviceNameTxt.getEditText().length() > 0 && _deviceNameTxt.getEditText().length() <= maxDeviceNameLength;
        isEnabled &= _selectedCommand != null;
        isEnabled &= _selectedColor != null;
        _saveButton.setEnabled(isEnabled);
    }

    private void onSaveListener(View view) {
        boolean isNewDevice = _editingDeviceId == -1;
        DeviceModel toAdjust;
        if (isNewDevice)
            toAdjust = new DeviceModel();
        else
            toAdjust = _editingDevice;
        toAdjust.Name = _deviceNameTxt.getEditText().getText().toString();
        toAdjust.WebId = _webIdTxt.getEditText().getText().toString();
        // Save is enabled only with a color and a command chosen, so both are non-null here.
        toAdjust.GuiColor = _selectedColor.getArgbColor();
        toAdjust.Command = _selectedCommand;

        if (isNewDevice) {
            saveNewDevice(toAdjust);
        } else {
           // The update runs in the background, and closeAfterSave runs on completion whether it
           // succeeded or failed.
           TaskFactory.run(this::saveEditedDeviceAsync, toAdjust).addOnCompleteListener(this, this::closeAfterSave);
        }
    }

    private DeviceModel saveEditedDeviceAsync(Object deviceToSave) {
        var db = AviorApplication.getDatabase(this);
        var dao = db.deviceDao();
        dao.update((DeviceModel) deviceToSave);

        return (DeviceModel) deviceToSave;
    }

    /**
     * The insert starts at once, before the user answers. Both answers, and dismissing the
     * question as a No, chain onto the same task, so the screen closes only after the insert ends.
     */
    private void saveNewDevice(DeviceModel deviceToSave) {

        var saveTask = TaskFactory.run( this::addNewDeviceAsync, deviceToSave);

        var alertBuilder = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.save_link)
                .setMessage(R.string.save_link_desk);

        alertBuilder.setNegativeButton(getString(R.string.no),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Without an executor, the continuation runs on the main thread once the
                    // insert task ends.
                    saveTask.continueWith(this::closeAfterSave);
                });

        alertBuilder.setPositiveButton(getString(R.string.yes),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // The link step runs first; its result is ignored, so the screen closes even
                    // when no link was made.
                    saveTask.continueWith(this::saveIconContinuation).continueWith(this::closeAfterSave);
                });
        alertBuilder.setOnCancelListener(dialogInterface -> saveTask.continueWith(this::closeAfterSave));

        alertBuilder.show();
    }

    /**
     * A link is created only for a successful insert; a failed insert skips it and still reaches
     * closeAfterSave.
     */
    private DeviceModel saveIconContinuation(Task<DeviceModel> completed) {
        if (completed.isSuccessful())
            SaveIcon(completed.getResult());
        return null;
    }

    private void SaveIcon(DeviceModel deviceToSave) {
        AppLinks.createLink(deviceToSave, this);
    }

    /**
     * The list has six fixed colors, and their order gives the indexes that displayEditingDevice
     * searches.
     */
    private void SetupColorDropDown() {
        _colorAutoCompleteDropDown = findViewById(R.id.colorDropDownTextView);
        _colorAutoCompleteDropDown.setLongClickable(true);
        _colorAutoCompleteDropDown.setOnLongClickListener(this::showColorHelp);

        ArrayList<ColorViewModel> colors = new ArrayList<>();
        colors.add(new ColorViewModel(Color.RED, getString(R.string.color_red)));
        colors.add(new ColorViewModel(Color.YELLOW, getString(R.string.color_yellow)));
        colors.add(new ColorViewModel(Color.CYAN, getString(R.string.color_cyan)));
        colors.add(new ColorViewModel(Color.GREEN, getString(R.string.color_green)));
        colors.add(new ColorViewModel(Color.rgb(186, 104, 200), getString(R.string.color_violet)));
        colors.add(new ColorViewModel(Color.GRAY, getString(R.string.color_gray)));
        _colorsAdapter = new ColorAdapter(this, colors);

        _colorAutoCompleteDropDown.setAdapter(_colorsAdapter);
        _colorAutoCompleteDropDown.setOnItemClickListener((adapterView, view, i, l) -> {
            // A negative position clears the color choice and disables Save.
            if (i < 0) {
                _selectedColor = null;
                CheckAndEnableSaveButton();
                return;
            }
            _selectedColor = _colorsAdapter.getItem(i);
            CheckAndEnableSaveButton();
        });
    }

    /**
     * An out-of-range position clears the choice. The custom row opens a text dialog prefilled
     * with the current custom text: OK stores a new custom command built from the input, and
     * Cancel keeps an earlier custom text if there was one, otherwise clearing the choice, hiding
     * the field and blanking the drop-down. A built-in command clears and hides the custom field.
     */
    private void onCommandDropDownClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i < 0 || i >= _commandsAdapter.getCount()) {
            _selectedCommand = null;
            CheckAndEnableSaveButton();
            return;
        }

        var selectedCommand = _commandsAdapter.getItem(i).getCommand();

        if (selectedCommand.isCustomCommand()) {
            FragmentManager fm = getSupportFragmentManager();

            var builder = new SimpleTextInputDialog.Builder();
            builder.setTitle("Set custom command");
            builder.setOkButtonText("Save");

            var initialCommandString = _customCommandTxt.getEditText().getText().toString();

            if (initialCommandString != null && !initialCommandString.isEmpty())
                builder.setInitialInputText(initialCommandString);

            builder.setCancelButtonListener((dialogInterface, i1) -> {
                dialogInterface.cancel();
                // Compares against the text captured when the dialog opened, not the field's
                // current value.
                if (initialCommandString == null || initialCommandString.isEmpty()) {
                    _selectedCommand = null;
                    _customCommandTxt.getEditText().setText("");
                    _customCommandTxt.setVisibility(View.GONE);
                    _commandAutoCompleteTxt.setText("", false);
                }
                CheckAndEnableSaveButton();
            });

            builder.setOkButtonListener((dialogInterface, i1) -> {
                var simpleInputDialog = ((SimpleTextInputDialog)dialogInterface);
                simpleInputDialog.cancel();

                _selectedCommand = CommandModel.createCustomCommand(simpleInputDialog.getInputText());
                _customCommandTxt.getEditText().setText(_selectedCommand.getCommand());
                _customCommandTxt.setVisibility(View.VISIBLE);
                CheckAndEnableSaveButton();
            });

            var dialog = builder.build();
            dialog.show(fm, "fragment_edit_name");
        } else {
            _selectedCommand = selectedCommand;
            _customCommandTxt.getEditText().setText("");
            _customCommandTxt.setVisibility(View.GONE);
        }

        // For the custom row this runs at once, before the dialog is answered; each dialog button
        // reruns it.
        CheckAndEnableSaveButton();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Only afterTextChanged acts, rerunning the Save check after any edit to the name or web id.
     */
    private class CustomCommandTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            CheckAndEnableSaveButton();
        }
    }
}
