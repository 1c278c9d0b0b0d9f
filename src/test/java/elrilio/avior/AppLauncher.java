package elrilio.avior;

import android.widget.ListView;
import android.widget.TextView;

import elrilio.avior.view.AppIdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README: launches the app in Robolectric as a phone does, from
 * SplashScreenActivity through the manifest's AviorApplication, lets the splash's 2 s pass and prints
 * what the main screen shows. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        MainActivity main = Screens.startMain();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        AppIdView appId = main.findViewById(R.id.appIdView);
        System.out.println("Application id: " + appId.getEditText().getText());
        ListView list = Screens.deviceList(main);
        System.out.println("Devices: " + list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.deviceNameTxt);
            System.out.println("  " + name.getText());
        }
    }
}
