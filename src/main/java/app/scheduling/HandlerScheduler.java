package app.scheduling;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import ob.m_2;

/**
 * Scheduler backed by an Android Handler; work runs on that handler's thread after the requested
 * delay.
 */
public final class HandlerScheduler extends m_2 {

  public final Handler handler;

  /**
   * Constructs a HandlerScheduler with {@code async} false.
   *
   * @param handler the Handler to post messages to
   */
  public HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
  }

  @Override
  public m_2.c_2 a() {
    return new HandlerWorker(handler, false);
  }

  @Override
  @SuppressLint("NewApi")
  public qb.c_2 c(Runnable run, long delay, TimeUnit unit) {
    Objects.requireNonNull(run, "run == null");
    Objects.requireNonNull(unit, "unit == null");

    // Direct scheduling: the returned handle cancels only this one runnable.
    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
    Message message = Message.obtain(handler, scheduled);
    // toMillis truncates, so sub-millisecond delays become 0; for example 500 microseconds posts
    // with no delay.
    handler.sendMessageDelayed(message, unit.toMillis(delay));

    return scheduled;
  }

  /**
   * Schedule the given {@code run}nable on the {@link Handler} with support for cancellation and
   * disposal.
   */
  public static final class ScheduledRunnable implements Runnable, qb.c_2 {
    public final Handler handler;
    public final Runnable runnable;

    public volatile boolean disposed;

    public ScheduledRunnable(Handler handler, Runnable runnable) {
      this.handler = handler;
      this.runnable = runnable;
    }

    /**
     * Removes the pending message only; a run already in progress is not interrupted.
     */
    @Override public void dispose() {
      handler.removeCallbacks(this);
      disposed = true;
    }

    /**
     * Exceptions from the task go to hc.a_2.b instead of propagating out of run.
     */
    @Override public void run() {
      try {
        runnable.run();
      } catch (Throwable t) {
        hc.a_2.b(t);
      }
    }
  }

  public static final class HandlerWorker extends m_2.c_2 {
    public final Handler handler;
    public final boolean async;

    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @Override
    @SuppressLint("NewApi")
    public qb.c_2 c(Runnable run, long delay, TimeUnit unit) {
      // A disposed worker returns this shared handle and posts nothing.
      final qb.c_2 empty = tb.c_2.INSTANCE;
      if (run == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      if (disposed) {
        return empty;
      }

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.

      // Asynchronous messages are not held back by synchronization barriers on the looper.
      if (async) {
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return empty;
      }

      return scheduled;
    }

    /**
     * The flag is set before removal, so a concurrent c() either sees it before posting or removes
     * its own message afterwards.
     */
    @Override public void dispose() {
      disposed = true;
      handler.removeCallbacksAndMessages(this /* token */);
    }

  }
}
