/*
 * Builds the app database on a background task when the process starts and hands it to callers
 * once it is ready. onCreate starts the build, and the completion listener stores the result and
 * releases a one-shot latch. getDatabase(Context) blocks on that latch, so it must run off the
 * main thread. If the build fails, the field stays null and waiters get null instead of waiting
 * forever.
 */
package elrilio.avior;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.tasks.Task;

import elrilio.avior.api.HttpRequestsQueue;
import elrilio.avior.async.TaskFactory;
import elrilio.avior.persistence.AppDatabase;
import elrilio.avior.persistence.AviorDb;

import java.util.concurrent.CountDownLatch;

public class AviorApplication extends Application {
    private final CountDownLatch _dbReadyEvent = new CountDownLatch(1);

    private AppDatabase _appDatabase;

    @WorkerThread
    private AppDatabase initializeDb()
    {
        return AviorDb.build(this);
    }

    private void onDatabaseCreated(@NonNull Task<AppDatabase> task)
    {
        try
        {
            _appDatabase = task.getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The countdown sits outside the try so the latch opens even when getResult throws.
        _dbReadyEvent.countDown();
    }

    private AppDatabase getDatabase()
    {
        try
        {
            // Blocks until onDatabaseCreated has run once; calls after that return at once.
            _dbReadyEvent.await();
            return _appDatabase;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HttpRequestsQueue.initialize(this);

        TaskFactory.run(this::initializeDb)
                .addOnCompleteListener(TaskFactory.GetExecutor(), this::onDatabaseCreated);
    }

    /**
     * The cast assumes the application context is this class.
     */
    public static AppDatabase getDatabase(Context context)
    {
        return ((AviorApplication)context.getApplicationContext())
                .getDatabase();
    }
}
