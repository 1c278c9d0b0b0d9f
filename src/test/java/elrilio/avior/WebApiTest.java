/*
 * Tests of WebApi.callDeviceAsync against a local WebService that records each posted body and
 * answers with the status and text a test sets. Each call waits for the returned Task to finish
 * before reading success or the exception. A WebApiException is turned into the screen message
 * through getWebApiError. The constructor makes sure an application id exists before any call,
 * because the posted body includes it. After each test the server is stopped, which also clears
 * the avior.webapi property.
 */
package elrilio.avior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.android.volley.NoConnectionError;
import com.google.android.gms.tasks.Task;

import elrilio.avior.api.WebApi;
import elrilio.avior.api.WebApiException;
import elrilio.avior.appid.ApplicationId;
import elrilio.avior.persistence.CommandModel;
import elrilio.avior.persistence.DeviceModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** How WebApi maps the service's status and body to the outcome that the screens show. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {
    private final Context _context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server on a free
     * port.
     */
    private final WebService _service = new WebService();
    private final DeviceModel _device = new DeviceModel();

    public WebApiTest() throws IOException {
        ApplicationId.getStorage().getOrCreate(_context);
        _device.WebId = "ab12";
        _device.Command = CommandModel.createCustomCommand("out9=ON");
        _device.GuiColor = Color.RED;
    }

    @After
    public void stopService() {
        _service.close();
    }

    @Test
    public void statusAndBodyMapToMessages() {
        // Each row is a status, a body and the expected message. With 404 and 413 the body picks
        // the message, and an unmatched 413 body is appended after "Unknown error [413]. ". A 500
        // gives the same message whatever the body. A 200 whose body is not OK fails with the body
        // as its message.
        String[][] cases = {
            {"500", "UNKNOWN DEVICE", "The service failed"},
            {"404", "UNKNOWN DEVICE", "Unknown web id"},
            {"404", "ACCOUNT LOCKED", "The account is locked"},
            {"404", "UNKNOWN USER", "Unknown user"},
            {"413", "OVER QUOTA", "Over quota"},
            {"413", "OVER LENGTH", "The command is too long"},
            {"413", "UNKNOWN DEVICE", "Unknown error [413]. UNKNOWN DEVICE"},
            {"200", "BUSY", "BUSY"},
        };
        for (String[] answer : cases) {
            _service.answer(Integer.parseInt(answer[0]), answer[1]);
            Exception error = call().getException();
            // Errors other than WebApiException fall back to getMessage, so each row is checked
            // the same way whatever the exception type.
            String message = error instanceof WebApiException
                    ? ((WebApiException) error).getWebApiError(_context) : error.getMessage();
            // The assertion message names the status and body, so a failure shows which row broke.
            assertEquals(answer[0] + " " + answer[1], answer[2], message);
        }
    }

    @Test
    public void okSucceedsTrimmedAndInAnyCase() {
        // A lowercase "ok" with spaces around it still counts as success.
        _service.answer(200, " ok\n");
        assertTrue(call().isSuccessful());
        // The body is three lines, each ending in a newline: the web id, the formatted application
        // id and the command text.
        assertEquals("ab12\n" + ApplicationId.getStorage().getFormatted(_context) + "\nout9=ON\n", _service.bodies.get(0));
    }

    @Test
    public void noAnswerFailsWithTheConnectionError() {
        String address = System.getProperty("avior.webapi");
        // close() also clears avior.webapi, so the saved address is set again. The call then goes
        // to a port where the server has stopped, and Volley reports NoConnectionError.
        _service.close();
        System.setProperty("avior.webapi", address);
        assertTrue(call().getException() instanceof NoConnectionError);
    }

    private Task<Void> call() {
        Task<Void> task = WebApi.callDeviceAsync(_device, _context);
        // The result is read only after task::isComplete is true.
        Screens.waitUntil(task::isComplete);
        return task;
    }
}
