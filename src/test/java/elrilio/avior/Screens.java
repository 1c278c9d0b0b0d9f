package elrilio.avior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric as a user does: the main looper is paused, while the app's worker
 * threads (database, Volley) are real, so waiting means idling the looper until a condition holds.
 */
final class Screens {
    private Screens() {
    }

    /** Starts the app from its launcher screen and returns the main screen with its list loaded. */
    static MainActivity startMain() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        MainActivity main = next(splash, MainActivity.class);
        waitUntil(() -> deviceList(main).getAdapter() != null);
        return main;
    }

    /** Builds and shows the activity that the given one started last, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The fragment's root view is its ListView, which takes the id of the fragment tag. */
    static ListView deviceList(MainActivity main) {
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.deviceListFragment).getView();
    }

    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
