/*
 * Checks the device form's rules on an EditDeviceActivity that is started directly, with no main
 * screen, so no result is delivered anywhere. fillValidForm sets every field to a valid value and
 * asserts that Save is enabled. Each test can then break one field and watch Save switch off. The
 * custom command dialog is found through its fragment tag, fragment_edit_name.
 */
package elrilio.avior;

import static elrilio.avior.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import elrilio.avior.dialogs.SimpleTextInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the device form: when Save is enabled and when the custom command dialog accepts. */
@RunWith(RobolectricTestRunner.class)
public class EditDeviceRulesTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh form.
     */
    private final EditDeviceActivity _edit = Robolectric.buildActivity(EditDeviceActivity.class).setup().get();
    private final View _save = _edit.findViewById(R.id.ok_button);

    @Test
    public void saveNeedsANameOfOneTo25Characters() {
        fillValidForm();
        // 25 characters passes, 26 fails and an empty name fails, so a name must be 1 to 25
        // characters long.
        field(_edit, R.id.deviceNameTxtLayout).setText("a".repeat(25));
        assertTrue(_save.isEnabled());
        field(_edit, R.id.deviceNameTxtLayout).setText("a".repeat(26));
        assertFalse(_save.isEnabled());
        field(_edit, R.id.deviceNameTxtLayout).setText("");
        assertFalse(_save.isEnabled());
    }

    @Test
    public void webIdIsOneToSixLowercaseLettersOrDigits() {
        fillValidForm();
        TextInputLayout webId = _edit.findViewById(R.id.webIdTxtLayout);
        // Uppercase letters both set the error text on the layout and disable Save; 1234567 has
        // seven characters, one over the limit.
        webId.getEditText().setText("AB12");
        assertEquals("Use 1 to 6 lowercase letters or digits", webId.getError().toString());
        assertFalse(_save.isEnabled());
        webId.getEditText().setText("1234567");
        assertFalse(_save.isEnabled());
        webId.getEditText().setText("ab12");
        // A valid id clears the error back to null.
        assertNull(webId.getError());
        assertTrue(_save.isEnabled());
    }

    @Test
    public void customCommandDialogAcceptsOneTo100Characters() {
        Screens.pick(_edit.findViewById(R.id.commandDropDownTxt), "Custom command");
        SimpleTextInputDialog dialog = customCommandDialog();
        EditText input = ((TextInputLayout) dialog.getView().findViewById(R.id.userInputTextLayout)).getEditText();
        // The dialog opens empty, and its Ok stays disabled until at least one character is typed.
        assertFalse(dialog.getOkButton().isEnabled());
        input.setText("x".repeat(100));
        assertTrue(dialog.getOkButton().isEnabled());
        input.setText("x".repeat(101));
        assertFalse(dialog.getOkButton().isEnabled());
    }

    @Test
    public void cancellingTheFirstCustomCommandClearsTheCommand() {
        field(_edit, R.id.deviceNameTxtLayout).setText("Gate");
        field(_edit, R.id.webIdTxtLayout).setText("ab12");
        Screens.pick(_edit.findViewById(R.id.colorDropDownTextView), "Red");
        Screens.pick(_edit.findViewById(R.id.commandDropDownTxt), "Custom command");
        // Cancelling the first custom command leaves no command selected, so Save stays disabled
        // even though the other fields are valid.
        customCommandDialog().getCancelButton().performClick();
        assertEquals("", ((TextView) _edit.findViewById(R.id.commandDropDownTxt)).getText().toString());
        assertFalse(_save.isEnabled());
    }

    @Test
    public void dismissingTheCommandHelpEnablesTheFieldAgain() {
        View command = _edit.findViewById(R.id.commandDropDownTxt);
        // A long click shows a help dialog and disables the field while the dialog is showing.
        command.performLongClick();
        assertFalse(command.isEnabled());
        ShadowDialog.getLatestDialog().onBackPressed();
        // waitUntil idles the looper, so the dismiss handling can run before the check.
        Screens.waitUntil(command::isEnabled);
    }

    @Test
    public void recreatingTheScreenClosesTheCustomCommandDialog() {
        ActivityController<EditDeviceActivity> controller = Robolectric.buildActivity(EditDeviceActivity.class).setup();
        Screens.pick(controller.get().findViewById(R.id.commandDropDownTxt), "Custom command");
        // recreate destroys and rebuilds the activity from its saved state; the custom command
        // dialog must not come back with it.
        controller.recreate();
        // A condition that is already true still idles the looper once for 10 ms, letting pending
        // work run.
        Screens.waitUntil(() -> true);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
    }

    private void fillValidForm() {
        field(_edit, R.id.deviceNameTxtLayout).setText("Gate");
        field(_edit, R.id.webIdTxtLayout).setText("ab12");
        Screens.pick(_edit.findViewById(R.id.commandDropDownTxt), "Output 1 on");
        Screens.pick(_edit.findViewById(R.id.colorDropDownTextView), "Red");
        assertTrue(_save.isEnabled());
    }

    private SimpleTextInputDialog customCommandDialog() {
        return (SimpleTextInputDialog) _edit.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
    }
}
