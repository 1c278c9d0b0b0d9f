/*
 * Runs the intent's device command with no layout of its own and reports the outcome in a long
 * toast, finishing right after either result.
 */
package elrilio.avior;

import android.os.Bundle;
import android.widget.Toast;

import elrilio.avior.persistence.DeviceModel;

public class OpenLinkActivity extends BaseOpenLinkActivity {
    private DeviceModel _device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentAndExecute(getIntent());
    }

    @Override
    protected void onDeviceFound(DeviceModel device) {
        _device = device;
    }

    @Override
    protected void onDeviceExecuted() {
        // Reads the name stored by onDeviceFound, so that hook must have run first or _device is
        // null.
        Toast.makeText(this, getString(R.string.device_executed, _device.Name), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDeviceExecutionError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        finish();
    }
}
