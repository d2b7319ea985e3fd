/*
 * Holds the four hooks of one job that TaskRunner.execute calls in order. Only doInBackground must
 * be written; the other hooks do nothing unless overridden.
 */
package app.common.task;

/**
 * The steps of one background job, run by TaskRunner: onStart and onFinish on the main thread,
 * doInBackground on a worker.
 */
public abstract class LoadCallback {
    public void onStart() {
    }

    public abstract void doInBackground();

    /** Called on the main thread when onStart or doInBackground threw. */
    public void onError(Throwable e) {
    }

    /** Called on the main thread after every run, failed or not. */
    public void onFinish() {
    }
}
