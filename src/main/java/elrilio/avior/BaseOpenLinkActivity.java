package elrilio.avior;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.tasks.Task;

import elrilio.avior.api.WebApi;
import elrilio.avior.api.WebApiException;
import elrilio.avior.async.TaskFactory;
import elrilio.avior.persistence.AppDatabase;
import elrilio.avior.persistence.DeviceModel;

import java.util.List;

public abstract class BaseOpenLinkActivity  extends LocaleAwareAppCompactActivity {
    private Task<Void> callDeviceAsync(DeviceModel model)
    {
        return WebApi.callDeviceAsync(model, this);
    }

    @WorkerThread
    private DeviceModel findDeviceTask(Object state)
    {
        Integer id = (Integer)state;
        AppDatabase db = AviorApplication.getDatabase(this);
        DeviceModel result = db.deviceDao().getById(id);
        if (result == null)
            throw new Resources.NotFoundException();
        return result;
    }

    @WorkerThread
    private DeviceModel findDeviceTaskByName(Object state)
    {
        String deviceName = (String)state;
        AppDatabase db = AviorApplication.getDatabase(this);
        List<DeviceModel> results = db.deviceDao().getByName(deviceName);
        if (results == null || results.size() == 0)
            throw new Resources.NotFoundException();
        // When several devices share a name, the first one the query returns is used.
        return results.get(0);
    }

    private void finishDeviceRequest(Void dummy)
    {
        onDeviceExecuted();
    }

    private void onDeviceCallFailure(@NonNull Exception e) {
        if (e instanceof WebApiException) {
            WebApiException webApiException = (WebApiException) e;
            String error = webApiException.getWebApiError(this);
            onDeviceExecutionError(error);
        }
        else onDeviceExecutionError(e.getMessage());
    }

    private void onQueryFailure(@NonNull Exception e) {
        // Any lookup failure, including a missing device or a database wait that returned null,
        // gives the same device-not-found message.
        onDeviceExecutionError(getString(R.string.error_device_not_found));
    }

    private void onDeviceQueryOk(DeviceModel deviceModel) {

        // Subclasses are notified before the web call starts, so they can show the device while it
        // runs.
        onDeviceFound(deviceModel);

        Task<Void> deviceTask = callDeviceAsync(deviceModel);
        deviceTask.addOnSuccessListener(this, this::finishDeviceRequest);
        deviceTask.addOnFailureListener(this, this::onDeviceCallFailure);
    }

    /**
     * Non-numeric text returns -1. For example "abc" gives -1, which the caller rejects as an
     * invalid id; a literal "-3" is rejected the same way.
     */
    private int parseDeviceId(String strId) {
        try {
            return Integer.parseInt(strId);
        }
        catch (Exception ex) {
            return -1;
        }
    }

    protected void parseIntentAndExecute(Intent intent) {
        String data = intent.getData().toString();

        Uri uri = Uri.parse(data);
        List<String> parameters = uri.getPathSegments();

        if ((!uri.getHost().equals("device") && !uri.getHost().equals("devicename")) || parameters.size() != 2)
        {
            onDeviceExecutionError(getString(R.string.error_link_invalid));
            return;
        }

        if (!parameters.get(1).equals("execute")) {
            onDeviceExecutionError(getString(R.string.error_command_invalid));
            return;
        }

        Task<DeviceModel> task;

        if (uri.getHost().equals("devicename")) {

            // For "devicename" the first segment is used as a name and is not parsed as a number.
            task = TaskFactory.run(this::findDeviceTaskByName, parameters.get(0));
        } else {
            int deviceId = parseDeviceId(parameters.get(0));

            if (deviceId < 0) {
                onDeviceExecutionError(getString(R.string.error_device_invalid_id));
                return;
            }

            task = TaskFactory.run(this::findDeviceTask, deviceId);
        }

        task.addOnSuccessListener(this, this::onDeviceQueryOk);
        task.addOnFailureListener(this, this::onQueryFailure);
    }

    // callbacks
    protected abstract void onDeviceExecuted();

    protected abstract void onDeviceExecutionError(String error);

    protected abstract void onDeviceFound(DeviceModel deviceModel);
}
