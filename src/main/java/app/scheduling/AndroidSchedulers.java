/*
 * Exposes one shared scheduler, a HandlerScheduler bound to the main looper, created once when
 * this class is first loaded.
 */
package app.scheduling;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import ob.m_2;

public final class AndroidSchedulers {

  public static final m_2 mainScheduler;

  static {
    // A null holder value is rejected, and any throwable is handed to gc.b_2.a and its result
    // thrown, which fails class initialisation.
    m_2 scheduler;
    try {
      scheduler = MainThreadSingleton.mainScheduler;
      if (scheduler == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
    } catch (Throwable ex) {
      throw gc.b_2.a(ex);
    }
    mainScheduler = scheduler;
  }

  public static m_2 getMainScheduler() {
    var scheduler = mainScheduler;
    Objects.requireNonNull(scheduler, "scheduler == null");
    return scheduler;
  }

  public static final class MainThreadSingleton {
    public static final m_2 mainScheduler = new HandlerScheduler(
        new Handler(Looper.getMainLooper()),
        false
    );
  }
}
