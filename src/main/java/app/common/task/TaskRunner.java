/*
 * Keeps one shared cached thread pool for all jobs, so idle workers are reused and new ones are
 * created as needed. Results come back to the main thread by posting to a Handler on the main
 * Looper.
 */
package app.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a LoadCallback: onStart at once on the calling (main) thread, doInBackground on a worker,
 * then onError if either threw, and onFinish every time, on the main thread.
 */
public final class TaskRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    public static void execute(final LoadCallback callback) {
        try {
            callback.onStart();
        } catch (Throwable e) {
            // If onStart throws, doInBackground never runs. onError and onFinish then run at once
            // on the calling thread instead of being posted.
            callback.onError(e);
            callback.onFinish();
            return;
        }
        executor.execute(() -> {
            Throwable error = null;
            try {
                callback.doInBackground();
            } catch (Throwable e) {
                error = e;
            }
            // The lambda posted below can only capture a final or effectively final variable, and
            // error is reassigned in the catch. Copying it here makes it capturable.
            final Throwable thrown = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (thrown != null) {
                    callback.onError(thrown);
                }
                callback.onFinish();
            });
        });
    }
}
