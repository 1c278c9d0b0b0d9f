/*
 * Checks that choosing a language in Settings stores it, returns LanguageChangedResult and
 * restarts Settings in that language. MainActivity must then recreate itself in the new language,
 * and a later fresh start must use it too. The second test checks that opening Settings preselects
 * the current language without treating it as a change.
 */
package elrilio.avior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import elrilio.avior.view.AppIdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the app's language in Settings, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void pickingItalianStoresItAndShowsTheAppInItalian() {
        MainActivity main = Screens.startMain();
        shadowOf(main).clickMenuItem(R.id.settings);
        SettingsActivity settings = Screens.next(main, SettingsActivity.class);
        Screens.pick(settings.findViewById(R.id.languageDropDownTextView), "Italiano");

        // LocaleUtils.get, given an empty default, returns the stored locale, which must now be
        // Italian.
        assertEquals("it", LocaleUtils.get(settings, "").getLanguage());
        assertEquals(SettingsActivity.LanguageChangedResult, shadowOf(settings).getResultCode());
        // Settings starts a new copy of itself after the change, and that copy shows its title in
        // Italian.
        SettingsActivity restarted = Screens.next(settings, SettingsActivity.class);
        assertEquals("Impostazioni", restarted.getSupportActionBar().getTitle().toString());

        Screens.close(settings, main);
        // On LanguageChangedResult, MainActivity recreates itself, so the old instance is
        // destroyed and Screens.current returns the new one.
        Screens.waitUntil(main::isDestroyed);
        assertEquals("ID applicazione", appIdHint(Screens.current(main)));
        // A fresh start reads the stored language as well.
        assertEquals("ID applicazione", appIdHint(Screens.startMain()));
    }

    @Test
    public void openingSettingsPreselectsTheLanguageWithoutRestarting() {
        MainActivity main = Screens.startMain();
        shadowOf(main).clickMenuItem(R.id.settings);
        SettingsActivity settings = Screens.next(main, SettingsActivity.class);
        // Lets any pending selection handling run; preselecting the current language must neither
        // finish Settings nor start a restart.
        Screens.waitUntil(() -> true);

        assertEquals("English", ((TextView) settings.findViewById(R.id.languageDropDownTextView)).getText().toString());
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).peekNextStartedActivityForResult());
    }

    private static String appIdHint(MainActivity main) {
        return ((AppIdView) main.findViewById(R.id.appIdView)).getHint().toString();
    }
}
