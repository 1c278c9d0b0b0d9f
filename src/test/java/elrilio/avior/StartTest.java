package elrilio.avior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import elrilio.avior.view.AppIdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashStoresTheApplicationIdAndOpensTheMainScreenAfterTwoSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        long stored = splash.getSharedPreferences("elrilio.avior.preferences", Context.MODE_PRIVATE)
                .getLong("elrilio.avior.preferences.appid", -1);
        assertTrue(stored > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainActivity main = Screens.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        assertEquals("Avior 0.0.1.20", main.getSupportActionBar().getTitle().toString());
        String shown = ((AppIdView) main.findViewById(R.id.appIdView)).getEditText().getText().toString();
        assertEquals(10, shown.length());
        assertEquals(stored, Long.parseLong(shown, 32));
    }
}
