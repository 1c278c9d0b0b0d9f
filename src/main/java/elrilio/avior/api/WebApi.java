/*
 * Sends a device command to the web API and exposes the outcome as a Task. callDeviceAsync builds
 * a three-line UTF-8 body of web id, formatted application id and command, then a background
 * executor queues a POST on the shared Volley queue. The success callback completes the task only
 * for an OK reply. The error callback turns known status and body pairs into a WebApiException
 * carrying a string resource, and other failures become plain exceptions.
 */
package elrilio.avior.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import elrilio.avior.R;
import elrilio.avior.Utilities;
import elrilio.avior.appid.ApplicationId;
import elrilio.avior.async.TaskFactory;
import elrilio.avior.persistence.DeviceModel;

import java.nio.charset.StandardCharsets;

public class WebApi {
    private WebApi() {
    }

    private static void callDeviceApi (TaskCompletionSource<Void> completionSource, final byte[] body) {
        StringRequest stringRequestMessage = new StringRequest(Request.Method.POST,
            // The system property avior.webapi points the requests at another address.
            System.getProperty("avior.webapi", "https://www.service.example/AVIOR/public_api/appcmd.php"),
            (response) -> onDeviceCallResponse(completionSource, response),
            (error) -> onDeviceRequestErrorResponse(completionSource, error))
            {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Sends the prepared bytes verbatim in place of the form parameters Volley
                    // would otherwise encode.
                    return body;
                }
            };

        HttpRequestsQueue.get().add(stringRequestMessage);
    }

    private static void onDeviceRequestErrorResponse(TaskCompletionSource<Void> completionSource, VolleyError error) {
        // No response at all, e.g. no connection or timeout
        if (error.networkResponse == null) {
            completionSource.setException(error);
            return;
        }

        // Any 500 maps to the server error, whatever the body says.
        if (error.networkResponse.statusCode == 500) {
            completionSource.setException(new WebApiException(R.string.webapi_error_server));
            return;
        }

        // Body bytes are decoded as UTF-8 and compared exactly below, with no trimming or case
        // folding: a 413 with "OVER QUOTA" gives over_quota, while "over quota" falls through to
        // the generic exception.
        String dataStr = Utilities.getString(error.networkResponse.data);

        if (error.networkResponse.statusCode == 404 && dataStr.equals("UNKNOWN DEVICE")) {
            completionSource.setException(new WebApiException(R.string.webapi_error_invalidWebId));
        }
        else if (error.networkResponse.statusCode == 404 && dataStr.equals("ACCOUNT LOCKED")) {
            completionSource.setException(new WebApiException(R.string.webapi_error_account_locked));
        }
        else if (error.networkResponse.statusCode == 404 && dataStr.equals("UNKNOWN USER")) {
            completionSource.setException(new WebApiException(R.string.webapi_error_user_unknown));
        }
        else if (error.networkResponse.statusCode == 413 && dataStr.equals("OVER QUOTA")) {
            completionSource.setException(new WebApiException(R.string.webapi_error_over_quota));
        }
        else if (error.networkResponse.statusCode == 413 && dataStr.equals("OVER LENGTH")) {
            completionSource.setException(new WebApiException(R.string.webapi_error_over_length));
        } else {
            // Unmatched replies carry the status and body in the message, for example "Unknown
            // error [403]. denied".
            completionSource.setException(new Exception("Unknown error [" + error.networkResponse.statusCode + "]. " + dataStr));
        }
    }

    private static String GetCommand(DeviceModel deviceModel) {
        return deviceModel.Command.getCommand();
    }

    private static void onDeviceCallResponse(TaskCompletionSource<Void> completionSource, String response) {
        if (response == null) {
            completionSource.setException(new WebApiException(R.string.webapi_error_empty_response));
        }
        else if (response.trim().equalsIgnoreCase("OK")) {
            // Success ignores surrounding whitespace and case, so " ok\n" resolves the task with
            // null.
            completionSource.setResult(null);
        }
        else {
            // Any other text in a successful response fails the task, with that text as the
            // message.
            completionSource.setException(new Exception(response));
        }
    }

    public static Task<Void> callDeviceAsync(DeviceModel device, Context context) {

        // Lines are joined with \n, and each line, the last included, ends with one.
        String message = device.WebId + "\n" +
                ApplicationId.getStorage().getFormatted(context) + "\n" +
                GetCommand(device) + "\n";

        byte[] body = message.getBytes(StandardCharsets.UTF_8);

        TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();

        // The executor only enqueues the request; a throw there, such as from a null queue before
        // initialize, fails the task instead of escaping.
        TaskFactory.GetExecutor().execute(() -> {
            try {
                callDeviceApi(completionSource, body);
            }
            catch (Exception ex) {
                completionSource.setException(ex);
            }
        });

        return completionSource.getTask();
    }

}
