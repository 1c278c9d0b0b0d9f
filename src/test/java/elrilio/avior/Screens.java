package elrilio.avior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import elrilio.avior.persistence.CommandModel;
import elrilio.avior.persistence.DeviceDao;
import elrilio.avior.persistence.DeviceModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric as a user does. The main looper is paused, while the app's worker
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

    private static final Map<Activity, ActivityController<?>> s_controllers = new WeakHashMap<>();
    private static final Map<Activity, Integer> s_requestCodes = new WeakHashMap<>();

    /** Builds and shows the next started activity, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(activityClass.getName(), started.intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, started.intent).setup();
        s_controllers.put(controller.get(), controller);
        s_requestCodes.put(controller.get(), started.requestCode);
        return controller.get();
    }

    /** The activity that now stands where the given one was, after it was recreated. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T current(T activity) {
        return (T) s_controllers.get(activity).get();
    }

    /** Waits until the activity finishes and hands its result to the one that started it for one. */
    static void close(Activity activity, Activity caller) {
        waitUntil(activity::isFinishing);
        shadowOf(caller).callOnActivityResult(s_requestCodes.get(activity), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /** The fragment's root view is its ListView, which takes the id of the fragment tag. */
    static ListView deviceList(MainActivity main) {
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.deviceListFragment).getView();
    }

    /** The device names that the main screen's list shows. */
    static List<String> rows(MainActivity main) {
        ListView list = deviceList(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.deviceNameTxt);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** Opens the menu of the list's row and taps the given entry, which it returns. */
    static View rowMenu(MainActivity main, int row, String entry) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        deviceList(main).getChildAt(row).findViewById(R.id.settings).performClick();
        return tapRow(entry);
    }

    /** Opens the dropdown and taps the given entry. */
    static void pick(AutoCompleteTextView dropDown, String entry) {
        dropDown.showDropDown();
        tapRow(entry);
    }

    /** The row that shows the given text in the topmost window's list: a dropdown or a popup menu. */
    static View row(String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position).toString().equals(text)) {
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + text);
    }

    static View tapRow(String text) {
        View row = row(text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** Presses a button of the dialog that is showing. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static EditText field(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getEditText();
    }

    /** The view itself or its first descendant of the given class. */
    static <T extends View> T find(View view, Class<T> viewClass) {
        if (viewClass.isInstance(view))
            return viewClass.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), viewClass);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Runs database work on a worker thread, as Room refuses the main thread. */
    static <T> T onWorker(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static DeviceDao devices() {
        return AviorApplication.getDatabase(RuntimeEnvironment.getApplication()).deviceDao();
    }

    static DeviceModel store(String name, String webId, CommandModel command, int color) {
        DeviceModel device = new DeviceModel();
        device.Name = name;
        device.WebId = webId;
        device.Command = command;
        device.GuiColor = color;
        device.Id = onWorker(() -> (int) devices().insert(device));
        return device;
    }

    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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
