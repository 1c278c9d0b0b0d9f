/*
 * Runs work on one shared cached thread pool and exposes the outcome as a Play services Task. Each
 * run overload creates a TaskCompletionSource, queues the work on the pool and returns the
 * source's task at once. A returned value completes that task, and a thrown Exception fails it.
 */
package elrilio.avior.async;

import androidx.arch.core.util.Function;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import elrilio.avior.delegates.Func;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskFactory {

    //--------------------------------------------------------------------------------------------

    private TaskFactory() {
    }

    //--------------------------------------------------------------------------------------------

    public static <T> Task<T> run(final Func<T> runnable) {
        TaskCompletionSource<T> taskSource = new TaskCompletionSource<T>();

        // The pool starts a new thread when none is idle and reuses idle ones, so queued work does
        // not wait behind other tasks.
        _defaultThreadPool.execute(() -> {
            try {
                taskSource.setResult(runnable.call());
            } catch (Exception ex) {
                taskSource.setException(ex);
            }
        });

        return taskSource.getTask();
    }

    //--------------------------------------------------------------------------------------------

    public static <T> Task<T> run(final Function<Object, T> runnable, final Object state) {
        TaskCompletionSource<T> taskSource = new TaskCompletionSource<T>();

        _defaultThreadPool.execute(() -> {
            try {
                // state is handed to runnable unchanged on the pool thread.
                taskSource.setResult(runnable.apply(state));
            } catch (Exception ex) {
                taskSource.setException(ex);
            }
        });

        return taskSource.getTask();
    }

    //--------------------------------------------------------------------------------------------

    public static Executor GetExecutor() {
        // Returns the same pool that run uses, for callers that queue their own work.
        return _defaultThreadPool;
    }

    //--------------------------------------------------------------------------------------------

    private static final Executor _defaultThreadPool = Executors.newCachedThreadPool();
}
