/*
 * Robolectric tests of the app's launch and main screen. The first test builds the splash
 * activity, reads the application id it wrote to private preferences and advances the main looper
 * to check the timing of the switch to MainActivity. It then checks that the id field on the main
 * screen shows that number. The second test stores two devices with Screens.store, opens the main
 * screen, checks the list rows and a row colour, then follows the share icon to the intent it
 * starts.
 */
package elrilio.avior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import elrilio.avior.persistence.CommandModel;
import elrilio.avior.view.AppIdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashStoresTheApplicationIdAndOpensTheMainScreenAfterTwoSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The default of -1 makes a missing preference fail the check below, as does any stored id
        // of zero or less.
        long stored = splash.getSharedPreferences("elrilio.avior.preferences", Context.MODE_PRIVATE)
                .getLong("elrilio.avior.preferences.appid", -1);
        assertTrue(stored > 0);

        // Robolectric's paused main looper runs delayed posts only when its clock is moved.
        // Nothing has started at 1900 ms, and the next 100 ms bring it to 2000 ms, so this pins
        // the delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainActivity main = Screens.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        assertEquals("Avior 0.0.1.20", main.getSupportActionBar().getTitle().toString());
        String shown = ((AppIdView) main.findViewById(R.id.appIdView)).getEditText().getText().toString();
        assertEquals(10, shown.length());
        // The shown text must be exactly ten characters, and parsed in radix 32 it must give back
        // the stored long.
        assertEquals(stored, Long.parseLong(shown, 32));
    }

    @Test
    public void mainScreenListsTheDevicesAndSharesTheApplicationId() {
        Screens.store("Gate", "ab12", CommandModel.GetFromId("##CMD1"), Color.YELLOW);
        Screens.store("Door", "d00r", CommandModel.createCustomCommand("out9=ON"), Color.GREEN);
        MainActivity main = Screens.startMain();
        // The rows come back in the order the devices were stored, Gate before Door.
        assertEquals(List.of("Gate", "Door"), Screens.rows(main));
        ListView list = Screens.deviceList(main);
        // Position 1 builds the row for Door, whose colorBorder background must carry the GREEN it
        // was stored with.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Color.GREEN, ((ColorDrawable) row.findViewById(R.id.colorBorder).getBackground()).getColor());

        AppIdView appId = main.findViewById(R.id.appIdView);
        // The Material end icon of the text field is the share control, and clicking it starts an
        // activity for result.
        appId.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, whose text carries the id as
        // shown in the field.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Avior application id: " + appId.getEditText().getText(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
