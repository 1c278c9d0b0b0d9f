/*
 * Drives the device form and the list's row menu from the main screen, then checks the results in
 * the database, the list rows and the pinned shortcuts. Saving a new device asks whether to pin a
 * link, and the tests cover answering yes, answering no and dismissing the question. Each form is
 * ended with Screens.close, so MainActivity receives the result and forwards it to the list
 * fragment. The tests then wait for the list rows to change. All database reads go through
 * Screens.onWorker.
 */
package elrilio.avior;

import static elrilio.avior.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import elrilio.avior.dialogs.SimpleTextInputDialog;
import elrilio.avior.persistence.CommandModel;
import elrilio.avior.persistence.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowShortcutManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Adding, editing and removing devices and pinning their links, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    @Test
    public void addStoresTheDeviceAndPinsItsLinkOnYes() {
        MainActivity main = Screens.startMain();
        // newDevice only taps Add and fills the name and web id; the command and color are picked
        // afterwards.
        EditDeviceActivity edit = newDevice(main, "Gate", "ab12");
        Screens.pick(edit.findViewById(R.id.commandDropDownTxt), "Custom command");
        // Picking Custom command opens a text dialog under the tag fragment_edit_name, and its Ok
        // button stores the typed command.
        SimpleTextInputDialog dialog = (SimpleTextInputDialog) edit.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        ((TextInputLayout) dialog.getView().findViewById(R.id.userInputTextLayout)).getEditText().setText("out9=ON");
        dialog.getOkButton().performClick();
        Screens.pick(edit.findViewById(R.id.colorDropDownTextView), "Cyan");
        edit.findViewById(R.id.ok_button).performClick();
        // Yes to the link question pins the shortcut checked below.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        // Hands the form's result to MainActivity, which forwards it to the list fragment that
        // started the form.
        Screens.close(edit, main);

        Screens.waitUntil(() -> Screens.rows(main).equals(List.of("Gate")));
        // getAll must run off the main thread; Gate is the only row, so it is at index 0.
        DeviceModel stored = Screens.onWorker(() -> Screens.devices().getAll()).get(0);
        assertEquals("ab12", stored.WebId);
        assertTrue(stored.Command.isCustomCommand());
        assertEquals("out9=ON", stored.Command.getCommand());
        assertEquals(Color.CYAN, stored.GuiColor);
        ShortcutInfo link = main.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        // The link embeds the row id, so its text is fixed only after the insert assigns Id.
        assertEquals("avior://device/" + stored.Id + "/execute", link.getIntent().getDataString());
    }

    @Test
    public void addWithoutALinkOnNo() {
        MainActivity main = Screens.startMain();
        EditDeviceActivity edit = saveDoor(main);
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        Screens.close(edit, main);

        Screens.waitUntil(() -> Screens.rows(main).equals(List.of("Door")));
        // The dropdown entry Output 2 on is stored as the command id ##CMD2.
        assertEquals("##CMD2", Screens.onWorker(() -> Screens.devices().getAll()).get(0).Command.getId());
        assertTrue(main.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }

    @Test
    public void dismissingTheLinkQuestionClosesWithoutStoringTwice() {
        MainActivity main = Screens.startMain();
        EditDeviceActivity edit = saveDoor(main);
        // Back dismisses the link question without pressing either button; the form still closes,
        // and exactly one row must exist.
        ShadowDialog.getLatestDialog().onBackPressed();
        Screens.close(edit, main);

        Screens.waitUntil(() -> Screens.rows(main).equals(List.of("Door")));
        assertEquals(1, Screens.onWorker(() -> Screens.devices().getAll()).size());
    }

    @Test
    public void editShowsTheStoredDeviceAndSavesTheSameRow() {
        // The device is stored before the main screen starts, so the list shows it as row 0.
        DeviceModel gate = Screens.store("Gate", "ab12", CommandModel.createCustomCommand("out9=ON"), Color.CYAN);
        MainActivity main = Screens.startMain();
        Screens.rowMenu(main, 0, "Edit");
        EditDeviceActivity edit = Screens.next(main, EditDeviceActivity.class);
        // The form fills its fields from the stored row after it opens, so the test waits for the
        // name before checking the other fields.
        Screens.waitUntil(() -> field(edit, R.id.deviceNameTxtLayout).getText().toString().equals("Gate"));
        assertEquals("ab12", field(edit, R.id.webIdTxtLayout).getText().toString());
        assertEquals("Custom command", ((TextView) edit.findViewById(R.id.commandDropDownTxt)).getText().toString());
        // For a custom command, the custom command field is shown and holds the stored text.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.customCommandTextLayout).getVisibility());
        assertEquals("out9=ON", field(edit, R.id.customCommandTextLayout).getText().toString());
        assertEquals("Cyan", ((TextView) edit.findViewById(R.id.colorDropDownTextView)).getText().toString());

        field(edit, R.id.deviceNameTxtLayout).setText("Garage");
        edit.findViewById(R.id.ok_button).performClick();
        Screens.close(edit, main);

        Screens.waitUntil(() -> Screens.rows(main).equals(List.of("Garage")));
        List<DeviceModel> stored = Screens.onWorker(() -> Screens.devices().getAll());
        assertEquals(1, stored.size());
        // The unchanged Id shows that the edit updated the existing row rather than inserting a
        // second one.
        assertEquals(gate.Id, stored.get(0).Id);
        assertEquals("out9=ON", stored.get(0).Command.getCommand());
    }

    @Test
    public void removeAsksThenDeletesTheDeviceAndDisablesItsLink() {
        DeviceModel gate = Screens.store("Gate", "ab12", CommandModel.GetFromId("##CMD1"), Color.RED);
        Screens.store("Door", "d00r", CommandModel.GetFromId("##CMD2"), Color.GREEN);
        MainActivity main = Screens.startMain();
        // Gate's shortcut is pinned first, so that removing Gate has a link to disable.
        AppLinks.createLink(gate, main);

        Screens.rowMenu(main, 0, "Remove");
        // No on the confirmation must keep both rows.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Screens.onWorker(() -> Screens.devices().getAll()).size());

        Screens.rowMenu(main, 0, "Remove");
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        Screens.waitUntil(() -> Screens.rows(main).equals(List.of("Door")));
        // Robolectric's ShortcutManager keeps disabled pinned shortcuts apart, without marking them.
        Map<?, ?> disabled = ReflectionHelpers.getStaticField(ShadowShortcutManager.class, "disabledPinnedShortcuts");
        // Shortcut ids are device ids as strings, so only Gate's id may appear among the disabled
        // shortcuts.
        assertEquals(Set.of(Integer.toString(gate.Id)), disabled.keySet());
    }

    @Test
    public void addLinkPinsAShortcutThatRunsTheDevice() {
        DeviceModel gate = Screens.store("Gate", "ab12", CommandModel.GetFromId("##CMD1"), Color.RED);
        MainActivity main = Screens.startMain();
        // rowMenu returns the tapped menu row, which must be enabled for a device that has no
        // pinned link yet.
        assertTrue(Screens.rowMenu(main, 0, "Add link").isEnabled());

        ShortcutInfo link = main.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        // The shortcut's short label is the device name.
        assertEquals("Gate", link.getShortLabel().toString());
        assertEquals("avior://device/" + gate.Id + "/execute", link.getIntent().getDataString());
    }

    /** Fills the new device form with the door's output 2 in red and taps Save. */
    private static EditDeviceActivity saveDoor(MainActivity main) {
        EditDeviceActivity edit = newDevice(main, "Door", "d00r");
        Screens.pick(edit.findViewById(R.id.commandDropDownTxt), "Output 2 on");
        Screens.pick(edit.findViewById(R.id.colorDropDownTextView), "Red");
        edit.findViewById(R.id.ok_button).performClick();
        return edit;
    }

    private static EditDeviceActivity newDevice(MainActivity main, String name, String webId) {
        main.findViewById(R.id.addDeviceButton).performClick();
        // Screens.next asserts that the started screen is EditDeviceActivity and records its
        // request code for Screens.close.
        EditDeviceActivity edit = Screens.next(main, EditDeviceActivity.class);
        field(edit, R.id.deviceNameTxtLayout).setText(name);
        field(edit, R.id.webIdTxtLayout).setText(webId);
        return edit;
    }
}
