/*
 * Posts a Runnable to a view's UI thread at a fixed interval, using a java.util.Timer whose ticks
 * call View.post. start sets the running flag and replaces the timer, stop clears the flag and
 * cancels the timer, and a tick that still fires after stop skips the post.
 */
package app.common;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;
import java.util.TimerTask;

public final class RepeatingTask<T extends View> {

    public final T view;
    public final long intervalMillis;
    public final Runnable task;
    public Timer timer;
    public boolean running;

    public final void start() {
        this.running = true;
        // Cancelling the old timer first keeps a second start call from leaving two timers posting
        // the task.
        this.timer.cancel();
        this.timer = new Timer();
        // Delay 0 posts the first run at once; intervalMillis must be positive or schedule throws
        // IllegalArgumentException.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (this) {
                    if (RepeatingTask.this.running) {
                        RepeatingTask.this.view.post(RepeatingTask.this.task);
                    }
                }
            }
        }, 0, this.intervalMillis);
    }

    public final void stop() {
        this.running = false;
        this.timer.cancel();
    }

    
    public RepeatingTask(T view, long intervalMillis, Runnable task) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(task, "task");
        this.view = view;
        this.intervalMillis = intervalMillis;
        this.task = task;
        // A timer exists from construction so start and stop can cancel it even before the first
        // start.
        this.timer = new Timer();
    }
}
