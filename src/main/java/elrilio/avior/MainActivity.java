/*
 * Sets up the main screen on the locale-aware base activity and routes two child screens. The
 * device editor is started through the list fragment, so that fragment receives the editor's
 * result. Settings is started by this activity, which recreates itself only when Settings reports
 * a language change, so the new locale applies to the whole screen.
 */
package elrilio.avior;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the application id and the device list. Devices are added through the list fragment, so
 * that the fragment receives the result and refreshes; a language change recreates this screen.
 */
public class MainActivity extends LocaleAwareAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The version string is appended directly to the app name; no separator is added here.
        getSupportActionBar().setTitle(getString(R.string.app_name) + Utilities.getAppVersion(this));

        findViewById(R.id.addDeviceButton).setOnClickListener(this::onAddDevice);
    }

    private void onAddDevice(View view) {
        Intent intent = new Intent(this, EditDeviceActivity.class);
        // Starting the editor from the fragment means the result is addressed to the fragment, not
        // handled by this activity's own request-code check.
        getSupportFragmentManager().findFragmentById(R.id.deviceListFragment)
                .startActivityForResult(intent, Constants.AddDeviceActivityRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This id is the one onOptionsItemSelected matches; any other item falls through to super.
        menu.add(Menu.NONE, R.id.settings, Menu.NONE, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.settings)
            return super.onOptionsItemSelected(item);

        startActivityForResult(new Intent(this, SettingsActivity.class), Constants.SettingsActivityRequest);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The super call lets the fragment machinery forward results of requests that a fragment
        // started, such as the device editor's.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a normal close of Settings, leaves the screen as it is;
        // recreate reruns onCreate so the stored language takes effect.
        if (requestCode == Constants.SettingsActivityRequest && resultCode == SettingsActivity.LanguageChangedResult)
            recreate();
    }
}
