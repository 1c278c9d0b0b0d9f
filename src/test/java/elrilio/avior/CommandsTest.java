/*
 * Checks the three ways of running a stored device's command: the list's execute button, an avior
 * link opened by OpenLinkActivity, and the same link opened by OpenAssistantLinksActivity. Each
 * test starts with one stored device, Gate. It sends commands to a WebService that records request
 * bodies and can be set to answer with a chosen status and text. After driving the screen, each
 * test waits with Screens.waitUntil for the visible outcome: a snackbar, toast, dialog or recorded
 * body. The service is closed after every test.
 */
package elrilio.avior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import elrilio.avior.appid.ApplicationId;
import elrilio.avior.persistence.CommandModel;
import elrilio.avior.persistence.DeviceModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/** Running a device's command from the list, from a link and from an assistant link. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    /**
     * Field initializers run for each test instance, so every test gets its own service and its
     * own Gate row.
     */
    private final WebService _service = new WebService();
    private final DeviceModel _gate = Screens.store("Gate", "ab12", CommandModel.GetFromId("##CMD1"), Color.RED);

    public CommandsTest() throws IOException {
        // The assistant link's spinner never stops: frames must not advance the clock by themselves.
        ShadowChoreographer.setPaused(true);
        // The application id must exist before any command runs, because the request body carries
        // it, as the first test's assertion shows.
        ApplicationId.getStorage().getOrCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        _service.close();
    }

    @Test
    public void executeFromTheListSendsTheCommandAndConfirms() {
        MainActivity main = Screens.startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 100 ms idle lets the list lay out its rows, so getChildAt(0) is the Gate row.
        Screens.deviceList(main).getChildAt(0).findViewById(R.id.executeCommand).performClick();

        Screens.waitUntil(() -> snackbarText(main).equals("Command executed"));
        String appId = ApplicationId.getStorage().getFormatted(main);
        // The body is three newline-terminated lines: the web id, the formatted application id and
        // the command text, which for ##CMD1 is out1=ON,3.
        assertEquals("ab12\n" + appId + "\nout1=ON,3\n", _service.bodies.get(0));
    }

    @Test
    public void executeFromTheListShowsTheServiceErrorInRed() {
        // A 404 whose body is UNKNOWN DEVICE must surface as the message Unknown web id.
        _service.answer(404, "UNKNOWN DEVICE");
        MainActivity main = Screens.startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screens.deviceList(main).getChildAt(0).findViewById(R.id.executeCommand).performClick();

        Screens.waitUntil(() -> snackbarText(main).equals("Unknown web id"));
        int red = ContextCompat.getColor(main, com.google.android.material.R.color.design_default_color_error);
        TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar's background tint is read by reflection from the layout two parents above
        // its text view.
        ColorStateList tint = ReflectionHelpers.getField(text.getParent().getParent(), "backgroundTint");
        assertEquals(red, tint.getDefaultColor());
    }

    @Test
    public void linkRunsTheDeviceAndToasts() {
        // This link names the device by its row id; the second one names it by its stored name.
        OpenLinkActivity byId = open(OpenLinkActivity.class, "avior://device/" + _gate.Id + "/execute");
        Screens.waitUntil(byId::isFinishing);
        assertEquals("Gate executed", ShadowToast.getTextOfLatestToast());

        OpenLinkActivity byName = open(OpenLinkActivity.class, "avior://devicename/Gate/execute");
        Screens.waitUntil(byName::isFinishing);
        // One body was recorded for each link, so both links ran the command.
        assertEquals(2, _service.bodies.size());
    }

    @Test
    public void linkByNameRunsTheDeviceOfExactlyThatName() {
        // Door-1 and Door_1 differ in one character; the check that the body starts with d001
        // shows that the link picked Door_1 and not Door-1.
        Screens.store("Door-1", "d00r", CommandModel.GetFromId("##CMD2"), Color.GREEN);
        Screens.store("Door_1", "d001", CommandModel.GetFromId("##CMD3"), Color.GRAY);
        OpenLinkActivity byName = open(OpenLinkActivity.class, "avior://devicename/Door_1/execute");
        Screens.waitUntil(byName::isFinishing);
        assertTrue(_service.bodies.get(0).startsWith("d001\n"));
    }

    @Test
    public void assistantLinkShowsProgressThenFadesOut() {
        OpenAssistantLinksActivity screen = open(OpenAssistantLinksActivity.class, "avior://devicename/Gate/execute");
        TextView text = screen.findViewById(R.id.openingDeviceText);
        Screens.waitUntil(() -> text.getText().toString().equals("Opening Gate…"));
        Screens.waitUntil(() -> text.getText().toString().equals("Command executed"));
        // The result text shows before the screen closes, so the screen is still open at this
        // point.
        assertFalse(screen.isFinishing());
        Screens.waitUntil(screen::isFinishing);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void assistantLinkErrorShowsADialogWhoseOkCloses() {
        // A 413 whose body is OVER QUOTA must appear as the dialog text Over quota.
        _service.answer(413, "OVER QUOTA");
        OpenAssistantLinksActivity screen = open(OpenAssistantLinksActivity.class, "avior://device/" + _gate.Id + "/execute");
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Over quota", message.getText().toString());
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badLinksAndFailedCallsToastTheirError() {
        // A 200 answer whose body is BUSY still counts as a failure, and its text is toasted
        // unchanged, as the last case shows.
        _service.answer(200, "BUSY");
        // Each pair is a link and the toast it must produce: wrong host, missing action, unknown
        // action, non-numeric id, an id with no row, a name with no row, and a call the service
        // answers with BUSY.
        String[][] cases = {
            {"avior://other/" + _gate.Id + "/execute", "Invalid link"},
            {"avior://device/" + _gate.Id, "Invalid link"},
            {"avior://device/" + _gate.Id + "/run", "The link names an unknown action"},
            {"avior://device/gate/execute", "The link names an invalid device id"},
            {"avior://device/99/execute", "Device not found"},
            {"avior://devicename/Door/execute", "Device not found"},
            {"avior://device/" + _gate.Id + "/execute", "BUSY"},
        };
        for (String[] link : cases) {
            OpenLinkActivity activity = open(OpenLinkActivity.class, link[0]);
            Screens.waitUntil(activity::isFinishing);
            // The link is passed as the assertion message, so a failure names its case.
            assertEquals(link[0], link[1], ShadowToast.getTextOfLatestToast());
        }
    }

    static <T extends BaseOpenLinkActivity> T open(Class<T> activityClass, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The activity gets a VIEW intent carrying the link, as it would when the link is opened
        // from outside the app.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static String snackbarText(MainActivity main) {
        TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns an empty text while no snackbar is shown, so waitUntil can poll before the
        // snackbar appears.
        return text == null ? "" : text.getText().toString();
    }
}
